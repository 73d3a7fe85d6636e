/*
 * Thread whose run releases MyApplication's manager and then clears BroadcastHelper, keeping that
 * work off the caller's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

public class CleanupThread extends Thread {
    final BaseActivity activity;

    public CleanupThread(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyApplication.getInstance().manager.release();
        BroadcastHelper.clear();
    }
}
