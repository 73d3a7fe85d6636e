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
	public void onResponse(ApiResult result) {
		if ("0".equals(result.getStatus())) {
			if (PublicAccUnAttentionActivity.getPublicAccount(activity) != null) {
				PublicAccUnAttentionActivity.getPublicAccount(activity)
						.attentionStatus = "1";
				PublicAccUnAttentionActivity.getAccountHelper(activity)
						.updateAccount(PublicAccUnAttentionActivity.getPublicAccount(activity));
			}
			this.activity.handler.obtainMessage(1002).sendToTarget();
		}
	}

}
