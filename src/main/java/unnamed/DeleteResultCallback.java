/*
 * Maps the reply to a delete request onto the detail activity's handler. Status "0" sends code 6,
 * which FriendCircleDetailHandler answers by finishing the activity. A null result, a null status
 * or any other status sends code 7, which shows a failure toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public class DeleteResultCallback implements AccountRequester.ResultCallback {
    final FriendCircleMessageDetailActivity activity;

    public DeleteResultCallback(FriendCircleMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (apiResult == null || apiResult.getStatus() == null) {
            this.activity.handler.sendEmptyMessage(7);
            return;
        }
        if (apiResult.getStatus().equals("0")) {
            Message message = new Message();
            message.what = 6;
            this.activity.handler.sendMessage(message);
            return;
        }
        this.activity.handler.sendEmptyMessage(7);
    }
}
