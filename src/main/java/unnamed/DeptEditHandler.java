/*
 * Main-thread handler that completes a department edit once DeptSaveTask posts message 1. It hides
 * the progress dialog and reads the outcome stored on the activity. Here selectedId holds the
 * status, with "0" meaning success, and selectedName holds the server's description, the reverse
 * of the add flow. Success marks the edit tree for refresh and leaves the screen; failure shows an
 * alert.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class DeptEditHandler extends Handler {
	final EnterpriseDeptEditActivity activity;

	public DeptEditHandler(EnterpriseDeptEditActivity enterprisedepteditactivity) {
		super();
		activity = enterprisedepteditactivity;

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
			if ("0".equals(activity.selectedId)) {
				EnterpriseEditTreeActivity.needRefresh = true;
				activity.toastToMessage(R.string.toast_enter_save_branch_suc);
				// MAIN mode hands result code 1 back to the caller, and LISTITEM mode reopens the
				// edit tree with the current enterprise. In any other mode the screen just
				// finishes.
				if (EnterpriseEditTreeActivity.displayMode == EnterpriseEditTreeActivity.DisplayMode.MAIN)
					activity.setResult(1);
				else if (EnterpriseEditTreeActivity.displayMode == EnterpriseEditTreeActivity.DisplayMode.LISTITEM) {
					Intent intent = new Intent(activity, EnterpriseEditTreeActivity.class);
					intent.putExtra("enter_info", EnterpriseEditTreeActivity.currentEnterprise);
					activity.startActivity(intent);
				}
				activity.finish();
			} else {
				(new AlertDialog.Builder(activity))
						.setTitle(activity.getString(R.string.memo))
						.setMessage(
								(new StringBuilder()).append(
										activity.getString(R.string.toast_enter_save_branch_fail))
										.append(activity.selectedName).toString())
						.setPositiveButton(activity.getString(R.string.confirm),
								new DeptSaveFailCancelListener(this)).show();
			}
			break;
		}
	}
}
