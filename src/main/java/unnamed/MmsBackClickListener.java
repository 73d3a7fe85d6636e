/*
 * Closes the MMS editor through its closeActivity method when the back view is clicked.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.MMSActivity;

public class MmsBackClickListener implements View.OnClickListener {

	final MMSActivity activity;

	public MmsBackClickListener(MMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}

}
