/*
 * Cancel action for the disable-sync dialog: it dismisses the dialog and leaves the stored sync
 * preference, the sync itself and the toggle unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public class DismissSyncDisableDialogListener implements DialogInterface.OnClickListener {

	public DismissSyncDisableDialogListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

    final PersonalContactSettingActivity activity;
}
