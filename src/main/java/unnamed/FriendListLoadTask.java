/*
 * Loads the registered-users list cached for the current account into the activity and tells its
 * handler with empty message 1. Finally, it hides the progress dialog on the UI thread through
 * FriendListLoadUiUpdater.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.FriendActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public class FriendListLoadTask implements Runnable {
    final FriendActivity activity;
    public FriendListLoadTask(FriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public void run() {
        try {
            ArrayList regUsersTemp = new ArrayList<>();
            String accountId = AccountManager.getInstance().getAccountId();
            // The cache key is REG_USERS_CACHE_KEY, an underscore and the account id, so each
            // account reads its own cached list.
            regUsersTemp = (ArrayList) SerializableFileStore.loadObject(AppConstants.REG_USERS_CACHE_KEY + "_" + accountId, MyApplication.getInstance());
            if (regUsersTemp != null) {
                FriendActivity.getRegUserList(activity).clear();
                FriendActivity.getRegUserList(activity).addAll(regUsersTemp);
            }
            // Message 1 is sent even when the load returned null, but not when an exception was
            // thrown before this point.
            FriendActivity.getMessageHandler(activity).sendEmptyMessage(1);
        } catch (Exception e) {
            Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
        } finally {
            // Placed in finally so the dialog is hidden on both the success and the exception
            // path; runOnUiThread moves that dialog work onto the UI thread.
            activity.runOnUiThread(new FriendListLoadUiUpdater(this));
        }
    }

}
