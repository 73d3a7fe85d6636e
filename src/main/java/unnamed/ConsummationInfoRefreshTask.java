/*
 * Has the activity reload its head picture on whatever thread runs or posts this task.
 */
package unnamed;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public class ConsummationInfoRefreshTask implements Runnable {
    final ConsummationInfoActivity activity;

    public ConsummationInfoRefreshTask(final ConsummationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConsummationInfoActivity.reloadHeadPic(activity);
    }
}
