package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contact.customer.CustomerAddActivity;

/**
 * Receives message 1 once the add request has finished and resultStatus/resultDesc are set.
 */
public class CustomerAddHandler extends Handler {

	final CustomerAddActivity activity;

	public CustomerAddHandler(CustomerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.hideProgressDialog();
			if ("0".equals(activity.resultStatus)) {
				activity.toastToMessage(R.string.toast_enter_add_branch_suc);
				// Result 1 makes the department list reload.
				activity.setResult(1);
				activity.finish();
			} else {
				activity.toastToMessage(activity.getString(R.string.toast_enter_add_branch_fail)
						+ activity.resultDesc);
			}
		}
	}
}
