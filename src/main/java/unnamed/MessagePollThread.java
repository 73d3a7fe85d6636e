/*
 * Polls every two seconds until the list activity is destroyed, turning the shared data-changed
 * flag into at most one UI refresh per pass. When the flag is set and at least a second has passed
 * since the stored start time, it resets the time, clears the flag and sends message 6 to the UI
 * handler. If the need-refresh flag is also set, it sends one new-message broadcast and clears
 * that flag.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.app.im.ui.IMListActivity;
import com.ralreno.oncon.application.MyApplication;

public class MessagePollThread extends Thread {

    final IMListActivity activity;

    public MessagePollThread(IMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!IMListActivity.isDestroyed(activity)) {
            if (IMListActivity.getDataChangedFlag().get()) {
                if (System.currentTimeMillis() - IMListActivity.getStartTime(activity) >= 1000) {
                    IMListActivity.setStartTime(activity, System.currentTimeMillis());
                    IMListActivity.getDataChangedFlag().set(false);
                    IMListActivity.getUiHandler(activity).sendEmptyMessage(6);

                    if (IMListActivity.getNeedRefreshFlag().get()) {
                        Intent refresh = new Intent("ONCON_IM_RECVNEWMSG");
                        BroadcastHelper.sendBroadcast(MyApplication.getInstance(), refresh);
                        IMListActivity.getNeedRefreshFlag().set(false);
                    }
                }
            } else {
                // While nothing changes, the start time follows the current time. With the 2000 ms
                // sleep, the first pass after a change finds about 2000 ms elapsed, which passes
                // the 1000 ms check.
                IMListActivity.setStartTime(activity, System.currentTimeMillis());
            }

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
