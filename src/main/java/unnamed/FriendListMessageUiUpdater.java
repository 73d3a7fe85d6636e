package unnamed;

/**
 * UI-thread step posted by FriendListMessageTask that hides the progress dialog of the task's
 * activity.
 */
class FriendListMessageUiUpdater implements Runnable {
    final FriendListMessageTask task;

    FriendListMessageUiUpdater(FriendListMessageTask friendListMessageTask) {
        this.task = friendListMessageTask;
    }

    @Override
    public void run() {
        task.activity.hideProgressDialog();
    }
}
