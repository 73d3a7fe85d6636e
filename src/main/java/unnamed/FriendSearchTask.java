/*
 * Replaces the activity's all-contacts list with contactManager's matches for the search bar's
 * current text. It then hands off to FriendSearchUiUpdater on the UI thread.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.FriendActivity;

public class FriendSearchTask implements Runnable {
    final FriendActivity activity;
    public FriendSearchTask(FriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public void run() {
        try {
            // Because the list is cleared first, an exception thrown by search leaves the list
            // empty rather than holding the previous results.
            FriendActivity.getAllContactList(activity).clear();
            FriendActivity.getAllContactList(activity).addAll(activity.contactManager.search(FriendActivity.getSearchBar(activity).searchEdit.getText().toString()));
        } catch (Exception e) {
            Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
        } finally {
            activity.runOnUiThread(new FriendSearchUiUpdater(this));
        }
    }

}
