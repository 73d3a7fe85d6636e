/*
 * On status "0", posts message 1001 with "0", which AttentionHandler turns into an unselected
 * receive toggle; other statuses change nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

public class SetFollowedCallback implements ApiClient.ResponseCallback {
	
	final PublicAccAttentionActivity activity;
	
	public SetFollowedCallback(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ApiResult result) {
		if ("0".equals(result.getStatus())) {
			this.activity.handler.obtainMessage(1001, "0").sendToTarget();
		}
	}

}
