package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contact.customer.CustomerEditActivity;

import org.json.JSONObject;

/**
 * Worker-thread save of the edited customer: copies the form into the customer, sends the update
 * and reports through the activity's handler with message 1. The reply's status is left in
 * branchId and its description in unusedBranchName.
 */
public class SaveCustomerTask implements Runnable {

	final CustomerEditActivity activity;

	public SaveCustomerTask(CustomerEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Customer employee = activity.employee;
		employee.name = activity.nameEdit.getText().toString().trim();
		employee.mobile = activity.mobileEdit.getText().toString().trim();
		employee.nickname = activity.nicknameEdit.getText().toString().trim();
		employee.email = activity.emailEdit.getText().toString().trim();
		employee.sex = activity.sex;
		employee.deptId = activity.deptId;
		JSONObject json = activity.customerApi.updateCustomerInfo(employee);
		try {
			if (json != null) {
				activity.branchId = json.getString("status");
				activity.unusedBranchName = json.getString("resp_desc");
			} else {
				activity.branchId = "1";
				activity.unusedBranchName = activity.getString(R.string.enter_getenter_fail);
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.TAG, e.getMessage(), e);
		}
		activity.handler.sendEmptyMessage(1);
	}
}
