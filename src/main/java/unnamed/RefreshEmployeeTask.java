/*
 * Removes the employee from its enterprise through the edit screen's helper. It stores the reply's
 * status in branchName and resp_desc in respDesc, then sends message 2 to the edit screen's
 * handler.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshEmployeeTask implements Runnable {
	final EmployeeEditActivity activity;

	public RefreshEmployeeTask(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		JSONObject json = this.activity.helper
				.removeMember(this.activity.employee.empId,
						this.activity.employee.enterCode,
						AccountManager.getInstance().getUsername());

		if (json != null) {
			try {
				this.activity.branchName = json.getString("status");
				this.activity.respDesc = json.getString("resp_desc");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			this.activity.handler.sendEmptyMessage(2);
		} else {
			// A null reply is treated as failure: status "1" with a generic failure text.
			this.activity.branchName = "1";
			this.activity.respDesc = this.activity
					.getString(R.string.enter_getenter_fail);
			this.activity.handler.sendEmptyMessage(2);
		}
	}
}
