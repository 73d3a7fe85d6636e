/*
 * Waits one second on its own thread, then sends the user to the login screen through the
 * activity.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.LoadingActivity;

public class LoadingTimeoutThread extends Thread {
    final LoadingActivity activity;
    public LoadingTimeoutThread(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(1000);
        } catch (InterruptedException e1) {
            // An interrupt ends the wait early. It is logged, and goToLogin is still called.
            Log.e(AppConstants.LOG_TAG, e1.getMessage(), e1);
        }
        LoadingActivity.goToLogin(activity);
    }
}
