/*
 * Downloads the account's contact photo, then posts the activity's refreshRunnable to its handler.
 * That refresh runs on the handler's thread after the download call returns.
 */
package unnamed;

import com.ralreno.oncon.data.AccountData;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public class ConsummationInfoLoadTask implements Runnable {
    final ConsummationInfoActivity activity;

    public ConsummationInfoLoadTask(final ConsummationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((ContactManager) (ConsummationInfoActivity.getDataHelper(activity))).downloadContactPhoto(
                AccountManager.getInstance(),
                "0");
        ConsummationInfoActivity.getHandler(activity).post(activity.refreshRunnable);
    }
}
