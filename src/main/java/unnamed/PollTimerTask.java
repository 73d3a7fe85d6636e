/*
 * Self-rescheduling poll that sends message 301 to uiHandler when an update is pending and at
 * least one refresh delay has passed since the last update time.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public class PollTimerTask implements Runnable {

    final IMMessageListActivity activity;

    public PollTimerTask(IMMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The task reschedules itself first, so the loop keeps going even if a later step
            // throws; the catch only logs.
            activity.refreshHandler.postDelayed(this, IMMessageListActivity.getRefreshDelay());

            if (IMMessageListActivity.getHasPending(activity).get()) {
                long current = System.currentTimeMillis();

                // Example: with a delay of 500 ms, a last update at 1000 and now at 1400, nothing
                // is sent and the pending flag stays set for a later tick.
                if (current - IMMessageListActivity.getLastUpdateTime(activity) >= IMMessageListActivity.getRefreshDelay()) {
                    IMMessageListActivity.setLastUpdateTime(activity, System.currentTimeMillis());
                    IMMessageListActivity.getHasPending(activity).set(false);
                    activity.uiHandler.sendEmptyMessage(301);
                }
            } else {
                // While nothing is pending, the timestamp keeps moving forward, so a newly pending
                // update waits about one delay after the last idle tick.
                IMMessageListActivity.setLastUpdateTime(activity, System.currentTimeMillis());
            }
        } catch (Exception e) {
            Log.e(AppConstants.S, e.getMessage(), e);
        }
    }
}
