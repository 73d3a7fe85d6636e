/*
 * Confirm click of the sync-messages dialog: it dismisses the dialog, shows the sync-for-all
 * progress text, then calls syncPersonalContacts on the activity.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public class SyncAllClickListener implements View.OnClickListener {

	public SyncAllClickListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.syncMsgDialog.dismiss();
		activity.showProgressDialog(R.string.sync_msg_for_all_now, false);
		activity.syncPersonalContacts();
	}
	
	final PersonalContactSettingActivity activity;
}
