/*
 * On status "0", marks the account as followed with isAttend = "1", saves it through the account
 * store, and posts 1002 so the handler switches to the followed page. The message is sent even
 * when no account is set.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;

/**
 * 消息结果处理回调
 */
public class UnAttentionSuccessCallback implements ApiClient.ResponseCallback {

	final PublicAccUnAttentionActivity activity;
	
	public UnAttentionSuccessCallback(PublicAccUnAttentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(ApiResult result) {
		if ("0".equals(result.getStatus())) {
			if (PublicAccUnAttentionActivity.getAccount(activity) != null) {
				PublicAccUnAttentionActivity.getAccount(activity)
						.isAttend = "1";
				PublicAccUnAttentionActivity.getAccountStore(activity)
						.save(PublicAccUnAttentionActivity.getAccount(activity));
			}
			this.activity.handler.obtainMessage(1002).sendToTarget();
		}
	}

}
