/*
 * Reports the result of sending a comment to the activity's handler. Status "0" posts code 12 with
 * the row position and the returned CommentItem. Any other status, a null result or a null status
 * posts code 23, which FriendCircleHandler shows as a comment-failure toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class CommentSendCallback implements AccountRequester.ResultCallback{
    final FriendCircleActivity activity;
    final int position;
    public CommentSendCallback(FriendCircleActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null && result.getStatus() != null) {
            if (result.getStatus().equals("0")) {
                Message message = new Message();
                message.what = 12;
                message.arg1 = position;
                message.obj = (CommentItem) result.getData();
                activity.handler.sendMessage(message);
            } else {
                activity.handler.sendEmptyMessage(23);
            }
        }else{
            activity.handler.sendEmptyMessage(23);
        }
    }
}
