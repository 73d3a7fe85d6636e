/*
 * On status "0", marks the activity's account as not followed, fills a missing tag from the
 * activity, saves the account to the store, and posts 1003 so AttentionHandler finishes the page.
 * Other statuses leave everything unchanged.
 */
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
	public void onResult(ApiResult result) {
		if ("0".equals(result.getStatus())) {
			if (PublicAccAttentionActivity.getAccount(this.outer.activity) != null) {
				/*
				 * 关注： 1  
				 * 未关注    0
				 * */
				PublicAccAttentionActivity.getAccount(this.outer.activity).isAttend = "0";
				// Only a null tag is replaced; an existing tag is kept as it is.
				if (PublicAccAttentionActivity.getAccount(this.outer.activity).tag == null) {
					PublicAccAttentionActivity.getAccount(this.outer.activity).tag = PublicAccAttentionActivity.getAccountTag(this.outer.activity);
				}
				PublicAccAttentionActivity.getAccountStore(this.outer.activity).save(PublicAccAttentionActivity.getAccount(this.outer.activity));
			}
			//发送消息 关闭页面
			this.outer.activity.handler.obtainMessage(1003).sendToTarget();
		}
		
	}

}
