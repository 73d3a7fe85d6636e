/*
 * Loads owners and then members on a background thread, then posts UpdateUiRunnable to the UI
 * thread. The post sits outside the try, so the dialog is hidden and friends are loaded even when
 * loading throws.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupVideoConfMemInviteActivity;

public class LoadMembersThread extends Thread {

    final IMGroupVideoConfMemInviteActivity activity;

    public LoadMembersThread(IMGroupVideoConfMemInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            IMGroupVideoConfMemInviteActivity.invokeLoadOwners(activity);
            IMGroupVideoConfMemInviteActivity.invokeLoadMembers(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new UpdateUiRunnable(this));
    }
}
