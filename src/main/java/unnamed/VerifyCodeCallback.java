/*
 * Passes the account-name query result to RegisterActivity1's settings handler with what 1, so it
 * is handled on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity1;

class VerifyCodeCallback implements ApiClient.ResponseCallback {

	VerifyCodeCallback(SendVerifyCodeListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(ApiResult result) {
		RegisterActivity1.getSettingHandler(owner.activity).obtainMessage(1, result).sendToTarget();
	}

    final SendVerifyCodeListener owner;
}
