/*
 * Builds a contact from the add screen's fields and appends it to the screen's employee list. It
 * sends that list to the server through the helper and leaves status and respDesc for
 * EmployeeAddHandler, signalled by message 1.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveEmployeeTask implements Runnable {
	final EmployeeAddActivity activity;

	public SaveEmployeeTask(EmployeeAddActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String newName = this.activity.nameEdit.getText().toString().trim();
		String newMobile = this.activity.mobileEdit.getText().toString().trim();
		String newEmail = this.activity.emailEdit.getText().toString().trim();
		String innerNo = this.activity.idEdit.getText().toString().trim();

		ContactItem item = new ContactItem();
		item.name = newName;
		item.mobile = newMobile;
		item.email = newEmail;
		int no = 0;
		// A blank or non-numeric inner number is logged and gives sortNo 0.
		try {
			no = Integer.parseInt(innerNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		item.sortNo = no;
		item.sex = this.activity.sexValue;

		// The whole employees list is sent, so items added in earlier runs go again.
		this.activity.employees.add(item);

		JSONObject json = this.activity.helper
				.addMembers(this.activity.employees,
						this.activity.department.id,
						this.activity.department.enterCode,
						AccountManager.getInstance().getUsername());

		try {
			if (json != null) {
				this.activity.status = json.getString("status");
				this.activity.respDesc = json.getString("resp_desc");
			} else {
				// A null reply counts as failure, with status "1".
				this.activity.status = "1";
				this.activity.respDesc = this.activity
						.getString(R.string.enter_getenter_fail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.activity.handler.sendEmptyMessage(1);
	}
}
