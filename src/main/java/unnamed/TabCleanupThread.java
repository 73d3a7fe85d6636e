/*
 * Thread that clears the application's shared manager and then calls BroadcastHelper.release, in
 * that order, away from the thread that starts it.
 */
package unnamed;

import com.ralreno.oncon.activity.TabBaseActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * TabBaseActivity 使用的后台线程。
 */
public class TabCleanupThread extends Thread {

    final TabBaseActivity activity;

    public TabCleanupThread(TabBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyApplication.getInstance().manager.clear();
        BroadcastHelper.release();
    }
}
