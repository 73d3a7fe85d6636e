/*
 * Handles the result message (what 1) of adding an employee, reading the status and respDesc that
 * SaveEmployeeTask leaves on the add screen. Status "0" means success: the tree is flagged for
 * refresh and the screen closes, reopening the tree first in LISTITEM mode. Any other status
 * toasts the failure with the server's description.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class EmployeeAddHandler extends Handler {

	final EmployeeAddActivity activity;

	public EmployeeAddHandler(EmployeeAddActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.activity.hideProgressDialog();

			if ("0".equals(this.activity.status)) {
				EnterpriseEditTreeActivity.needRefresh = true;
				this.activity.toastToMessage(R.string.toast_enter_add_branch_suc);
				// In MAIN mode, result code 1 is set before finishing, so the calling screen
				// receives it.
				if (EnterpriseEditTreeActivity.displayMode == EnterpriseEditTreeActivity.DisplayMode.MAIN) {
					this.activity.setResult(1);
					this.activity.finish();
				}else if (EnterpriseEditTreeActivity.displayMode ==  EnterpriseEditTreeActivity.DisplayMode.LISTITEM) {
					Intent intent = new Intent(this.activity, EnterpriseEditTreeActivity.class);
					intent.putExtra("enter_info", EnterpriseEditTreeActivity.currentEnterprise);
					this.activity.startActivity(intent);
				}
				this.activity.finish();
			} else {
				this.activity.toastToMessage(this.activity.getString(R.string.toast_enter_add_branch_fail)
						+ this.activity.respDesc);
			}
			break;
		default:
		}
	}

}
