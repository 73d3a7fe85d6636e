/*
 * Loads the all-contacts list cached on disk for the current account and replaces the activity's
 * all-contacts list with it.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.FriendActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public class FriendCacheLoadTask implements Runnable {
    final FriendActivity activity;

    public FriendCacheLoadTask(FriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public void run() {
        try {
            ArrayList allContactsTemp = new ArrayList();
            String accountId = AccountManager.getInstance().getAccountId();
            // The key is ALL_CONTACTS_CACHE_KEY, an underscore and the account id, so each account
            // reads its own cache; the empty list created above is simply replaced by this result.
            allContactsTemp = (ArrayList) SerializableFileStore.loadObject(AppConstants.ALL_CONTACTS_CACHE_KEY + "_" + accountId, MyApplication.getInstance());
            // A null load leaves the existing list untouched. Exceptions, including a failed cast,
            // are logged and swallowed.
            if (allContactsTemp != null) {
                FriendActivity.getAllContactList(activity).clear();
                FriendActivity.getAllContactList(activity).addAll(allContactsTemp);
            }
        } catch (Exception e) {
            Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
        }

    }
}
