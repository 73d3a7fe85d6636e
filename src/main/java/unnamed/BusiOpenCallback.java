/*
 * Forwards the result of an account request to EnterpriseBusiOpenActivity. It posts the ApiResult
 * as the obj of a message with what 1 to that activity's handler, which then processes it on the
 * handler's own thread.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EnterpriseBusiOpenActivity;

public class BusiOpenCallback implements AccountRequester.ResultCallback {

	final EnterpriseBusiOpenActivity activity;

	public BusiOpenCallback(EnterpriseBusiOpenActivity enterprisebusiopenactivity) {
		super();
		activity = enterprisebusiopenactivity;

	}

	@Override
	public void onResult(ApiResult apiresult) {
		EnterpriseBusiOpenActivity.getHandler(activity).obtainMessage(1, apiresult).sendToTarget();
	}
}
