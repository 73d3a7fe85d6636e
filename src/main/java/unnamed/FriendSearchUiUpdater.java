/*
 * UI-thread step after a search. It gives the adapter the all-contacts list and refreshes it,
 * skips that when no adapter exists yet, and hides the progress dialog in both cases.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendActivity;

class FriendSearchUiUpdater implements Runnable {
    final FriendSearchTask task;

    FriendSearchUiUpdater(FriendSearchTask friendSearchTask) {
        this.task = friendSearchTask;
    }

    @Override
    public void run() {
        if (task.activity.friendAdapter != null) {
            task.activity.friendAdapter.setData(FriendActivity.getAllContactList(task.activity));
            task.activity.friendAdapter.notifyDataSetChanged();
        }
        task.activity.hideProgressDialog();
    }
}
