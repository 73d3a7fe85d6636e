/*
 * Dialog button handler that dismisses the dialog, clears the activity's dialogShowing flag, then
 * starts a call to the stored number.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

public class IncallEndClickListener implements DialogInterface.OnClickListener {
	final IncallActivity activity;
	final String number;

	public IncallEndClickListener(IncallActivity activity,
			String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.dialogShowing = false;
		IncallActivity.startCall(this.activity, number);
	}
}
