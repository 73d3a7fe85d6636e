package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 取消关注结果
 */
class UnfollowResultCallback implements ApiClient.ResponseCallback {

	final UnfollowConfirmListener outer;
	
	UnfollowResultCallback(UnfollowConfirmListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onResponse(ApiResult result) {
		if ("0".equals(result.getStatus())) {
			if (PublicAccAttentionActivity.getPublicAccount(this.outer.activity) != null) {
				/*
				 * 关注： 1  
				 * 未关注    0
				 * */
				PublicAccAttentionActivity.getPublicAccount(this.outer.activity).attentionStatus = "0";
				if (PublicAccAttentionActivity.getPublicAccount(this.outer.activity).owner == null) {
					PublicAccAttentionActivity.getPublicAccount(this.outer.activity).owner = PublicAccAttentionActivity.getOwner(this.outer.activity);
				}
				PublicAccAttentionActivity.getAccountHelper(this.outer.activity).updateAccount(PublicAccAttentionActivity.getPublicAccount(this.outer.activity));
			}
			//发送消息 关闭页面
			this.outer.activity.handler.obtainMessage(1003).sendToTarget();
		}
		
	}

}
