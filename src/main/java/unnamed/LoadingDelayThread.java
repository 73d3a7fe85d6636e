/*
 * Waits one second on its own thread, then sends the user to the login screen through the
 * activity.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.LoadingActivity;

public class LoadingDelayThread extends Thread {
    final LoadingActivity activity;
    public LoadingDelayThread(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(1000);
        } catch (InterruptedException e1) {
            // An interrupt only cuts the wait short. It is logged, and the login step still runs.
            Log.e(AppConstants.LOG_TAG, e1.getMessage(), e1);
        }
        LoadingActivity.goToLogin(activity);
    }
}
