/*
 * Compares the shown domain's mobile with the logged-in phone and opens a new CameraHelper menu
 * only on a match; on any other domain the click does nothing.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class OwnerMenuClickListener implements View.OnClickListener {

	final UI_MyDomainActivity activity;
	
	public OwnerMenuClickListener(UI_MyDomainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 只能自己的朋友圈换背景
		String phone = AccountManager.getInstance().getPhone();
		if(UI_MyDomainActivity.getDomainMobile(activity).equals(phone)){
			CameraHelper ch = new CameraHelper(activity);
			ch.showMenu();
		}
	}
}
