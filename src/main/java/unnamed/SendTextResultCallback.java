/*
 * Reports a send result to the send-text activity's handler with one of three codes: 0 for status
 * "0", 4 when the result or its status is null, and 1 for any other status.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public class SendTextResultCallback implements AccountRequester.ResultCallback {
    final FriendCircleSendTxtActivity activity;

    public SendTextResultCallback(FriendCircleSendTxtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (apiResult == null || apiResult.getStatus() == null) {
            this.activity.handler.sendEmptyMessage(4);
            return;
        }
        if (apiResult.getStatus().equals("0")) {
            this.activity.handler.sendEmptyMessage(0);
            return;
        }
        this.activity.handler.sendEmptyMessage(1);
    }
}
