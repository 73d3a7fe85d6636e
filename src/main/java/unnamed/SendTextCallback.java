/*
 * Holds the send-text activity for ApiHelper.ApiCallback and adds no methods.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public class SendTextCallback implements ApiHelper.ApiCallback {
    final FriendCircleSendTxtActivity activity;

    public SendTextCallback(FriendCircleSendTxtActivity activity) {
        this.activity = activity;
    }
}
