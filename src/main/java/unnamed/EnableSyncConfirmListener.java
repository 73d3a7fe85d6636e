/*
 * Confirm action of the enable-sync dialog, the mirror of the disable one: it writes true under
 * "<username>_sync_personalcontact", starts contact sync and selects the toggle.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.application.MyApplication;

public class EnableSyncConfirmListener implements DialogInterface.OnClickListener {

	public EnableSyncConfirmListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Because the key is per username, enabling sync for one account does not change the
		// setting of another.
		MyApplication.getInstance().preferences.putBoolean(activity.account.getUsername() + "_sync_personalcontact", true);
		BroadcastHelper.startContactSync();
		activity.syncToggle.setSelected(true);
	}
	
    final PersonalContactSettingActivity activity;
}
