/*
 * When clicked, shows the activity's menu at the bottom centre, using the top layout view as its
 * parent. If the menu has not been created yet, the click does nothing.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class MyDomainMenuClickListener implements View.OnClickListener {

	final UI_MyDomainActivity activity;
	
	public MyDomainMenuClickListener(UI_MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (UI_MyDomainActivity.getMenu(activity) != null) {
			UI_MyDomainActivity.getMenu(activity).showAtLocation((View) activity.findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
