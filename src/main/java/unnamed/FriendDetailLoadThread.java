/*
 * Background thread that calls getPrimaryEnterInfo for the activity's mobile, with the argument
 * "1". It posts whatever result comes back to the activity's handler as message 19.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendDetailBaseActivity;

public class FriendDetailLoadThread extends Thread {
    final FriendDetailBaseActivity activity;
    public FriendDetailLoadThread(FriendDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResult result = FriendDetailBaseActivity.getContactInfoHelper(activity).getPrimaryEnterInfo(activity.mobile, "1");
        FriendDetailBaseActivity.getHandler(activity).obtainMessage(19, result).sendToTarget();
    }

}
