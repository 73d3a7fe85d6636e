package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * Dismisses the dialog, clears dialogShowing, then starts the call to the number.
 */
public class IncallEndClickListener implements DialogInterface.OnClickListener {
	final IncallActivity activity;
	final String number;

	public IncallEndClickListener(IncallActivity paramIncallActivity,
			String number) {
		this.activity = paramIncallActivity;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		this.activity.dialogShowing = false;
		IncallActivity.startCall(this.activity, number);
	}
}
