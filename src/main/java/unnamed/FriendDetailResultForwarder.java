/*
 * Forwards an account request result to the friend detail activity's handler as message 16. There
 * is no null check, so a null result is passed on as the message object.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendDetailBaseActivity;

public class FriendDetailResultForwarder implements AccountRequester.ResultCallback {
    final FriendDetailBaseActivity activity;

    public FriendDetailResultForwarder(FriendDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        FriendDetailBaseActivity.getHandler(activity).obtainMessage(16, result).sendToTarget();
    }

}
