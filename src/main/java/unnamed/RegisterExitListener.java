/*
 * Starts the exit on a click. A non-cancelable "exiting" progress dialog is shown, then the
 * clearing work runs on a new thread. That thread, not this listener, hides the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseRegisterActivity2;

public class RegisterExitListener implements DialogInterface.OnClickListener {
    final BaseRegisterActivity2 activity;

    public RegisterExitListener(BaseRegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.showProgressDialog(R.string.exiting, false);
            new Thread(new RegisterExitRunnable(this)).start();
        } catch (Exception ex) {
            Log.e(AppConstants.TAG, ex.getMessage(), ex);
        }
    }
}
