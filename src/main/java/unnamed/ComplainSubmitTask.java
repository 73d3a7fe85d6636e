/*
 * Sends a complaint about the activity's mobile number through the service client and reports the
 * outcome to the submit handler. The handler gets what 1 for status "0" and what 2 otherwise, with
 * the ApiResult in obj either way.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.ComplainActivity;

public class ComplainSubmitTask implements Runnable {
	private final ComplainActivity activity;
	private final String reason;
	private final String detail;

	public ComplainSubmitTask(ComplainActivity activity, String reason, String detail) {
		this.activity = activity;
		this.reason = reason;
		this.detail = detail;
	}

	@Override
	public void run() {
		// The flag is raised before the request, so ComplainSubmitListener ignores further submit
		// clicks while this runs.
		ComplainActivity.setSubmitting(activity, true);
		OnconServiceClient client = new OnconServiceClient(activity);
		ApiResult result = client.reportPerson(ComplainActivity.getMobile(activity), reason, detail);
		// A null status also falls into the failure branch, because equals is called on the
		// literal.
		if (!"0".equals(result.getStatus())) {
			Message message = Message.obtain();
			message.obj = result;
			message.what = 2;
			ComplainActivity.getSubmitHandler(activity).sendMessage(message);
		} else {
			Message message = Message.obtain();
			message.obj = result;
			message.what = 1;
			ComplainActivity.getSubmitHandler(activity).sendMessage(message);
		}
	}
}
