/*
 * Background loop for SignInActivity that sends handler message 4 about every 30 seconds while
 * canLocate returns true.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.attence.SignInActivity;

public class SignInHeartbeatRunnable implements Runnable {
    final SignInActivity activity;

    public SignInHeartbeatRunnable(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The condition is checked only after each sleep, so one more message can follow after
        // locating stops. An interrupt is logged and the loop goes on.
        while (SignInActivity.canLocate(activity)) {
            try {
                Thread.sleep(1000 * 30);
                SignInActivity.getHandler(activity).sendEmptyMessage(4);
            } catch (InterruptedException e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        }
    }
}
