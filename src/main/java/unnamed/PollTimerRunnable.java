/*
 * Self-rescheduling timer for the group message list that checks a loading flag shared with the
 * activity. If the flag has stayed set for at least one refresh delay since the stored sync time,
 * it clears the flag, restamps the time and posts UI code 301. While the flag is clear, it keeps
 * the time current, so the timeout counts from the last tick that saw the flag clear.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

public class PollTimerRunnable implements Runnable {

    final IMGroupMessageListActivity activity;

    public PollTimerRunnable(IMGroupMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Rescheduling comes first, so an exception later in this tick does not stop the
            // polling.
            activity.handler.postDelayed(this, IMGroupMessageListActivity.getRefreshDelay());
            if (IMGroupMessageListActivity.getLoadingFlag(activity).get()) {
                // 标志仍为真时判断超时情况
                if (System.currentTimeMillis() - IMGroupMessageListActivity.getLastSyncTime(activity) >= IMGroupMessageListActivity.getRefreshDelay()) {
                    //超时后重置标志并通知界面
                    IMGroupMessageListActivity.setLastSyncTime(activity, System.currentTimeMillis());
                    IMGroupMessageListActivity.getLoadingFlag(activity).set(false);
                    activity.uiHandler.sendEmptyMessage(301);
                }
            } else {
                IMGroupMessageListActivity.setLastSyncTime(activity, System.currentTimeMillis());
            }
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }

}
