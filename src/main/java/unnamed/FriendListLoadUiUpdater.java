/*
 * UI-thread step posted by FriendListLoadTask that hides the progress dialog of the task's
 * activity.
 */
package unnamed;

class FriendListLoadUiUpdater implements Runnable {
    final FriendListLoadTask task;

    FriendListLoadUiUpdater(FriendListLoadTask friendListLoadTask) {
        this.task = friendListLoadTask;
    }

    @Override
    public void run() {
        task.activity.hideProgressDialog();
    }
}
