/*
 * Main-thread handler that completes an add-department request once DeptAddTask posts message 1.
 * It hides the progress dialog and reads the outcome the task left on the activity. selectedName
 * holds the status, with "0" meaning success, and selectedId holds the server's description. On
 * success it flags the edit tree for refresh and leaves the screen; otherwise it shows an alert
 * with the failure text.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseDeptAddActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class DeptAddHandler extends Handler {
	final EnterpriseDeptAddActivity activity;

	public DeptAddHandler(EnterpriseDeptAddActivity enterprisedeptaddactivity) {
		super();
		activity = enterprisedeptaddactivity;

	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 1:
			activity.hideProgressDialog();
			// Any status other than "0" takes the failure branch, including the "1" stored when no
			// response came back.
			if ("0".equals(activity.selectedName)) {
				EnterpriseEditTreeActivity.needRefresh = true;
				activity.toastToMessage(R.string.toast_enter_add_branch_suc);
				// MAIN mode hands result code 1 back to the caller. LISTITEM mode starts a new
				// EnterpriseEditTreeActivity with the current enterprise. In any other mode
				// neither happens, but the screen still finishes.
				if (EnterpriseEditTreeActivity.displayMode == EnterpriseEditTreeActivity.DisplayMode.MAIN)
					activity.setResult(1);
				else if (EnterpriseEditTreeActivity.displayMode == EnterpriseEditTreeActivity.DisplayMode.LISTITEM) {
					Intent intent = new Intent(activity,
							EnterpriseEditTreeActivity.class);
					intent.putExtra("enter_info",
							EnterpriseEditTreeActivity.currentEnterprise);
					activity.startActivity(intent);
				}
				activity.finish();
			} else {
				(new AlertDialog.Builder(activity))
						.setTitle(activity.getString(R.string.memo))
						.setMessage(
								(new StringBuilder()).append(
										activity.getString(R.string.toast_enter_add_branch_fail))
										.append(activity.selectedId).toString())
						.setPositiveButton(activity.getString(R.string.confirm),
								new CancelClickListener(this)).show();
			}
			break;
		}
	}
}
