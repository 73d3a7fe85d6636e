/*
 * Builds an AlertDialog from the given builder and shows it only while the activity's dialogShown
 * flag is false, then sets the flag; IncallCancelListener clears it again. Exceptions from showing
 * are logged, not thrown.
 */
package unnamed;

import android.app.AlertDialog;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * The in-call dialog shower
 */
public class IncallDialogShower implements Runnable {
    final IncallActivity activity;
    final AlertDialog.Builder dialogBuilder;

    public IncallDialogShower(IncallActivity activity, AlertDialog.Builder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void run() {
        AlertDialog dialog = dialogBuilder.create();

        try {
            if (!activity.dialogShown) {
                dialog.show();
                // The flag is set only after show returns, so if show throws it stays false and a
                // later run tries again.
                activity.dialogShown = true;
            }
        } catch (Exception e) {
            LogUtil.logError(AppConstants.LOG_APP_TAG, e.getMessage(), e);
        }
    }
}
