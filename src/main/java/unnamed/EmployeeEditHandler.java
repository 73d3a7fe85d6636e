/*
 * Handles results of the edit screen's network calls, reading branchName as the status code and
 * respDesc as the message. Message 1 is a save: on "0" it reopens the employee detail with the
 * edited employee. Message 2 is a removal, sent by RefreshEmployeeTask: on "0" it reopens the
 * enterprise tree. Both success paths flag the tree for refresh, toast and finish.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class EmployeeEditHandler extends Handler {
	final EmployeeEditActivity activity;

	public EmployeeEditHandler(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.activity.hideProgressDialog();
			if ("0".equals(this.activity.branchName)) {
				EnterpriseEditTreeActivity.needRefresh = true;
				Intent intent = new Intent(this.activity,
						EmployeeDetailActivity.class);
				intent.putExtra("employee_key", this.activity.employee);
				this.activity.startActivity(intent);
				this.activity
						.toastToMessage(this.activity
								.getString(R.string.toast_enter_save_branch_suc));
				this.activity.finish();
			} else {
				this.activity
						.toastToMessage(this.activity
								.getString(R.string.toast_enter_save_branch_fail)
								+ this.activity.respDesc);
			}
			break;
		case 2:
			this.activity.hideProgressDialog();
			if ("0".equals(this.activity.branchName)) {
				EnterpriseEditTreeActivity.needRefresh = true;
				Intent intent = new Intent(this.activity,
						EnterpriseEditTreeActivity.class);
				intent.putExtra("enter_info", EnterpriseEditTreeActivity.currentEnterprise);
				this.activity.startActivity(intent);
				this.activity
						.toastToMessage(R.string.toast_enter_del_branch_suc);
				this.activity.finish();
			} else {
				// A failed removal reuses the save-failure text, followed by the server's
				// description.
				this.activity
						.toastToMessage(this.activity
								.getString(R.string.toast_enter_save_branch_fail)
								+ this.activity.respDesc);
			}
			break;
		default:
		}
	}
}
