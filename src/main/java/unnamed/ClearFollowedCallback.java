/*
 * On status "0", posts message 1001 with "1", which AttentionHandler turns into a selected receive
 * toggle; any other status leaves the toggle as it is.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

public class ClearFollowedCallback implements ApiClient.ResponseCallback {
	final PublicAccAttentionActivity activity;
	
	public ClearFollowedCallback(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ApiResult result) {
		if ("0".equals(result.getStatus())) {
			this.activity.handler.obtainMessage(1001, "1").sendToTarget();
		}
	}

}
