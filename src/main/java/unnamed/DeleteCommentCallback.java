/*
 * Reports the outcome of deleting a comment to the activity's handler. On status "0" it posts code
 * 21 with the row position in arg1 and the stored content string in obj; FriendCircleHandler's
 * case 21 matches that string against comment ids to remove the entry. Every other outcome,
 * including a null result, posts code 22, a delete-failure toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class DeleteCommentCallback implements AccountRequester.ResultCallback{
    final FriendCircleActivity activity;
    final int position;
    final String content;

    public DeleteCommentCallback(FriendCircleActivity activity, int position, String content) {
        this.activity = activity;
        this.position = position;
        this.content = content;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null && result.getStatus() != null) {
            if (result.getStatus().equals("0")) {
                Message message = new Message();
                message.what = 21;
                message.arg1 = position;
                message.obj = content;
                activity.handler.sendMessage(message);
            }else{
                activity.handler.sendEmptyMessage(22);
            }
        }else{
            activity.handler.sendEmptyMessage(22);
        }
    }
}
