/*
 * Dialog button handler that cancels the dialog and clears the activity's dialogShown flag, so
 * IncallDialogShower will show a dialog again.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * Listener for cancel button
 */
public class IncallCancelListener implements DialogInterface.OnClickListener {
    final IncallActivity activity;

    public IncallCancelListener(IncallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.dialogShown = false;
    }
}
