/*
 * Cancel button of the incoming-call dialog: cancels the dialog and clears the activity's
 * dialogShown flag, so a later IncomingCallDialogShower run can show one again.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

/**
 * The call cancel listener
 */
public class IncomingCallCancelListener implements DialogInterface.OnClickListener {
    final IncomingCallActivity activity;

    public IncomingCallCancelListener(IncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.dialogShown = false;
    }
}
