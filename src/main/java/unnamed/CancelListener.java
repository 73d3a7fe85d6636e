package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.contact.customer.OrgActivity;

/**
 * Closes OrgActivity when its warning dialog is cancelled: without its list the screen has
 * nothing to show.
 */
public class CancelListener implements DialogInterface.OnCancelListener {

	final OrgActivity activity;

	public CancelListener(OrgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// This runs on every cancel, including the back key, and closes the whole screen.
		activity.finish();
	}
}
