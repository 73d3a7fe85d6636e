/*
 * Reports the result of sending a comment. Status "0" posts what 1, with the page in arg1 and the
 * returned data cast to CommentItem, which CommentHandler prepends as a new comment. Any other
 * outcome, null included, posts what 2 for a failure toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

//提交评论回调
public class CommentLoadCallback implements AccountRequester.ResultCallback {

	final UI_MyDomainTextDetailActivity activity;
	final int page;
	
	public CommentLoadCallback(UI_MyDomainTextDetailActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void onResult(ApiResult result) {
		if (result != null && result.getStatus() != null) {
			if (result.getStatus().equals("0")) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = page;
				msg.obj = (CommentItem) result.getData();
				activity.handler.sendMessage(msg);
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
