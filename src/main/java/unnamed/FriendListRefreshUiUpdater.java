/*
 * UI-thread step posted by FriendListRefreshTask that hides the progress dialog of the task's
 * activity.
 */
package unnamed;

class FriendListRefreshUiUpdater implements Runnable {

    final FriendListRefreshTask task;

    FriendListRefreshUiUpdater(FriendListRefreshTask friendListRefreshTask) {
        this.task = friendListRefreshTask;
    }

    @Override
    public void run() {
        task.activity.hideProgressDialog();
    }
}
