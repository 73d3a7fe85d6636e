/*
 * Builds an AlertDialog from the builder and shows it only while the activity's dialogShown flag
 * is false, then sets it; the accept and cancel listeners clear it. Exceptions are logged, not
 * thrown.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

/**
 * The incoming call dialog shower
 */
public class IncomingCallDialogShower implements Runnable {
    final IncomingCallActivity activity;
    final AlertDialog.Builder dialogBuilder;

    public IncomingCallDialogShower(IncomingCallActivity activity, AlertDialog.Builder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void run() {
        AlertDialog dialog = dialogBuilder.create();

        try {
            if (!activity.dialogShown) {
                dialog.show();
                // Set only after show succeeds, so a failed show leaves the flag false and allows
                // a retry.
                activity.dialogShown = true;
            }
        } catch (Exception e) {
            Log.e("com.example.app", e.getMessage(), e);
        }
    }
}
