/*
 * Completes the member load on the UI thread by hiding the progress dialog and then loading
 * friends into the invite list through the activity.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupVideoConfMemInviteActivity;

class UpdateUiRunnable implements Runnable {

    final LoadMembersThread loader;

    UpdateUiRunnable(LoadMembersThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.hideProgressDialog();
        IMGroupVideoConfMemInviteActivity.invokeLoadFriends(loader.activity);
    }
}
