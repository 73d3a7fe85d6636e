/*
 * On the calling thread, asks the service whether a user is a frequent contact. The result goes to
 * the friend detail activity's handler as message 17.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendDetailBaseActivity;

public class FriendDetailLoader implements Runnable {
    final FriendDetailBaseActivity activity;
    final String userId;
    public FriendDetailLoader(FriendDetailBaseActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void run() {
        OnconServiceClient serviceClient = new OnconServiceClient(activity);

        ApiResult result = serviceClient.checkFrequentContact(userId);
        // A null result posts nothing, so the handler gets no message when the call returns null.
        if (result != null)
            FriendDetailBaseActivity.getHandler(activity).obtainMessage(17, result).sendToTarget();
    }

}
