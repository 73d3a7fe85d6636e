/*
 * Accept button of the incoming-call dialog: dismisses the dialog, clears dialogShown so
 * IncomingCallDialogShower may show another, then passes the stored message to
 * IncomingCallActivity.onDialogConfirm.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

/**
 * The accept call listener
 */
public class IncomingCallAcceptListener implements DialogInterface.OnClickListener {
    final IncomingCallActivity activity;
    final String message;

    public IncomingCallAcceptListener(IncomingCallActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dialogShown = false;
        // The flag is cleared first, so a dialog shown during onDialogConfirm keeps its flag set.
        IncomingCallActivity.onDialogConfirm(activity, message);
    }
}
