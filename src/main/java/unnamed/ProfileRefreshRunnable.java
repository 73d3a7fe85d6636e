/*
 * Downloads the current account's contact photo, then posts the activity's refresh task to its UI
 * handler. The refresh therefore runs after the download call has returned.
 */
package unnamed;

import com.ralreno.oncon.activity.MngSelfInfoActivity;

public class ProfileRefreshRunnable implements Runnable {
    final MngSelfInfoActivity activity;
    public ProfileRefreshRunnable(MngSelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MngSelfInfoActivity.getFileHelper(activity).downloadContactPhoto(
                AccountManager.getInstance(), "0");
        activity.uiHandler.post(activity.refreshTask);
    }
}
