/*
 * Confirm action of the disable-sync dialog: it stores false under the per-user key
 * "<username>_sync_personalcontact", stops contact sync and marks the toggle unselected.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.application.MyApplication;

public class DisableSyncConfirmListener implements DialogInterface.OnClickListener {

	public DisableSyncConfirmListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The username prefix keeps this setting separate for each account.
		MyApplication.getInstance().preferences.putBoolean(activity.account.getUsername() + "_sync_personalcontact", false);
		BroadcastHelper.stopContactSync();
		activity.syncToggle.setSelected(false);
	}

    final PersonalContactSettingActivity activity;
}
