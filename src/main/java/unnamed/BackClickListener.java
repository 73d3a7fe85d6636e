/*
 * Closes the domain screen by finishing the activity when the back view is clicked.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class BackClickListener implements View.OnClickListener  {

	final UI_MyDomainActivity activity;
	
	public BackClickListener(UI_MyDomainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
