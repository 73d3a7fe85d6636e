package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contact.customer.CustomerEditActivity;

/**
 * Message 1 follows a save (SaveCustomerTask): on status "0" the edited customer goes back to the
 * detail screen as "employee_key" with result 1.
 */
public class CustomerSaveHandler extends Handler {

	final CustomerEditActivity activity;

	public CustomerSaveHandler(CustomerEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.hideProgressDialog();
			if ("0".equals(activity.branchId)) {
				activity.toastToMessage(R.string.toast_enter_save_branch_suc);
				Intent data = new Intent();
				data.putExtra("employee_key", activity.employee);
				activity.setResult(1, data);
				activity.finish();
			} else {
				activity.toastToMessage(activity.getString(R.string.toast_enter_save_branch_fail)
						+ activity.unusedBranchName);
			}
		}
	}
}
