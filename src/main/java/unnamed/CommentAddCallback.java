/*
 * Turns an API result into a handler message for the text detail screen. Status "0" posts what 8,
 * carrying the stored position and string. Any other outcome, including a null result or status,
 * posts what 9 for a failure toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

//删除评论回调
public class CommentAddCallback implements AccountRequester.ResultCallback {

	final UI_MyDomainTextDetailActivity activity;
	final int position;
	final String content;
	
	public CommentAddCallback(UI_MyDomainTextDetailActivity activity, int position, String content) {
		this.activity = activity;
		this.position = position;
		this.content = content;
	}
	
	@Override
	public void onResult(ApiResult result) {
		if (result != null && result.getStatus() != null) {
			if (result.getStatus().equals("0")) {
				Message msg = new Message();
				msg.what = 8;
				msg.arg1 = position;
				// CommentHandler's case 8 compares this string with each comment's id and removes
				// the first match.
				msg.obj = content;
				activity.handler.sendMessage(msg);
			} else {
				activity.handler.sendEmptyMessage(9);
			}
		} else {
			activity.handler.sendEmptyMessage(9);
		}
	}
}
