/*
 * Reports a delete result to the text detail screen. Status "0" posts what 6, which CommentHandler
 * handles by finishing the activity. Any other outcome, null included, posts what 7 for a failure
 * toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

//删除动态回调
public class CommentDeleteCallback implements AccountRequester.ResultCallback {

	final UI_MyDomainTextDetailActivity activity;
	
	public CommentDeleteCallback(UI_MyDomainTextDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(ApiResult result) {
		if (result != null && result.getStatus() != null) {
			if (result.getStatus().equals("0")) {
				Message msg = new Message();
				msg.what = 6;
				activity.handler.sendMessage(msg);
			} else {
				activity.handler.sendEmptyMessage(7);
			}
		} else {
			activity.handler.sendEmptyMessage(7);
		}
	}
}
