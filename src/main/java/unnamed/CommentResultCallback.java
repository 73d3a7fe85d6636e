/*
 * Reports the outcome of posting a comment to the detail activity's handler. Status "0" sends code
 * 1 with the list position in arg1 and the returned CommentItem in obj. A null result, a null
 * status or any other status sends code 2, which is shown as a failure toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public class CommentResultCallback implements AccountRequester.ResultCallback {
    final int position;
    final FriendCircleMessageDetailActivity activity;

    public CommentResultCallback(FriendCircleMessageDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (apiResult == null || apiResult.getStatus() == null) {
            this.activity.handler.sendEmptyMessage(2);
            return;
        }
        if (apiResult.getStatus().equals("0")) {
            Message message = new Message();
            message.what = 1;
            message.arg1 = this.position;
            // A successful reply must carry a CommentItem as its data, because the handler reads
            // toUserId and toNickName from it.
            message.obj = (CommentItem) apiResult.getData();
            this.activity.handler.sendMessage(message);
            return;
        }
        this.activity.handler.sendEmptyMessage(2);
    }
}
