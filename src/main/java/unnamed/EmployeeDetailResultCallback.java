/*
 * Forwards an account request result to the detail screen's handler as message 5, with the result
 * as its object, so it is handled on that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;

public class EmployeeDetailResultCallback implements AccountRequester.ResultCallback {

	final EmployeeDetailActivity activity;

	public EmployeeDetailResultCallback(EmployeeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ApiResult result) {
		Message msg = EmployeeDetailActivity.getHandler(this.activity)
				.obtainMessage(5, result);
		msg.sendToTarget();
	}

}
