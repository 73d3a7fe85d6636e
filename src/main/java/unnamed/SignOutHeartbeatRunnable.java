/*
 * Background loop for SignOutActivity that sends handler message 4 about every 30 seconds while
 * isNeedLocate returns true.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.attence.SignOutActivity;

public class SignOutHeartbeatRunnable implements Runnable {
    final SignOutActivity activity;

    public SignOutHeartbeatRunnable(SignOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The condition is checked only after each sleep, so one more message can follow after
        // locating stops. An interrupt is logged and the loop goes on.
        while (SignOutActivity.isNeedLocate(activity)) {
            try {
                Thread.sleep(1000 * 30);
                SignOutActivity.getHandler(activity).sendEmptyMessage(4);
            } catch (InterruptedException e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        }
    }
}
