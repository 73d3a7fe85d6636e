package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.contact.customer.OrgActivity;

/**
 * The confirm button of OrgActivity's warning dialog cancels it, which closes the screen through
 * CancelListener.
 */
public class ConfirmListener implements DialogInterface.OnClickListener {

	final OrgActivity activity;

	public ConfirmListener(OrgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel, not dismiss, is what fires the dialog's cancel listener; dismiss would leave the
		// screen open.
		dialog.cancel();
	}
}
