/*
 * Turns the server's reply to a comment-delete request into a handler message, so
 * FriendCircleDetailHandler can change the list on its own thread. Status "0" sends code 8 with
 * the position in arg1 and the comment id in obj. A null result, a null status or any other status
 * sends code 9, which shows a failure toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public class CommentDeleteResultCallback implements AccountRequester.ResultCallback {

    final int position;
    final String commentId;
    final FriendCircleMessageDetailActivity activity;

    public CommentDeleteResultCallback(FriendCircleMessageDetailActivity activity, int position, String commentId) {
        this.activity = activity;
        this.position = position;
        this.commentId = commentId;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (apiResult != null && apiResult.getStatus() != null) {
            if (apiResult.getStatus().equals("0")) {
                Message message = new Message();
                message.what = 8;
                message.arg1 = this.position;
                // The handler compares this id with each comment's id to find the one to remove.
                message.obj = this.commentId;
                this.activity.handler.sendMessage(message);
            } else {
                this.activity.handler.sendEmptyMessage(9);
            }
        } else {
            this.activity.handler.sendEmptyMessage(9);
        }
    }
}
