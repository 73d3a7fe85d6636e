/*
 * When the request returns status "0", the result data replaces the page's account and message
 * 1000 is sent so the handler re-reads isReceive for the toggle; other statuses are ignored.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

public class AttentionResultCallback implements ApiClient.ResponseCallback {
	final PublicAccAttentionActivity activity;
	
	public AttentionResultCallback(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ApiResult result) {
		if ("0".equals(result.getStatus())) {
			// The cast requires the result data to be a PublicAccount.
			PublicAccAttentionActivity.setAccount(activity, (PublicAccount) result.getData());
			//发送Handler消息，更新关注状态
			Message message=Message.obtain();
			message.what=1000;
			activity.handler.sendMessage(message);								
		}
		
		
	}

}
