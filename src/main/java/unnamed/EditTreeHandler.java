/*
 * Main-thread handler for the enterprise edit tree; every message code first hides the progress
 * dialog and then takes one action. Code 1000 shows or refreshes the tree list, 1001 reloads the
 * intent data and 1002 toasts a branch-delete failure. Codes 2001, 2003 and 1003 put a warning
 * into the shared networkWarningDialog. Code 2002 checks the current enterprise and then either
 * warns or starts DeptLoadTask.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class EditTreeHandler extends Handler {
	final EnterpriseEditTreeActivity activity;

	public EditTreeHandler(EnterpriseEditTreeActivity activity) {
		super();
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 1000:
			activity.hideProgressDialog();
			// The adapter is created once over the activity's own treeItems list, so later changes
			// to that list only need notifyDataSetChanged.
			if (EnterpriseEditTreeActivity.getTreeAdapter(activity) == null) {
				EnterpriseEditTreeActivity.setTreeAdapter(activity, new EnterpriseTreeAdapter(activity,
                        R.layout.enter_edit_item, activity.treeItems));
				activity.deptListView.setAdapter(EnterpriseEditTreeActivity.getTreeAdapter(activity));
			} else {
                EnterpriseEditTreeActivity.getTreeAdapter(activity).notifyDataSetChanged();
			}
			break;

		case 2001:
			activity.hideProgressDialog();
			// All warning cases reuse one dialog. Each skips showing when the dialog is null or
			// already on screen, so a second warning neither replaces nor stacks on the first.
			if (activity.networkWarningDialog != null && !activity.networkWarningDialog.isShowing()) {
				activity.networkWarningDialog.setMessage(activity.getString(R.string.enter_getenter_null));
				activity.networkWarningDialog.show();
			}
			break;

		case 2002:
			activity.hideProgressDialog();
			// Loading goes ahead only when an enterprise is set and its authority is "1". A null
			// enterprise and any other authority each get their own message.
			if (EnterpriseEditTreeActivity.currentEnterprise == null) {
				if (activity.networkWarningDialog != null && !activity.networkWarningDialog.isShowing()) {
					activity.networkWarningDialog.setMessage(activity.getString(R.string.enter_getenter_noone));
					activity.networkWarningDialog.show();
				}
			} else if (!"1".equals(EnterpriseEditTreeActivity.currentEnterprise.authority)) {
				if (activity.networkWarningDialog != null && !activity.networkWarningDialog.isShowing()) {
					activity.networkWarningDialog.setMessage(activity.getString(R.string.enter_no_authority));
					activity.networkWarningDialog.show();
				}
			} else {
				activity.new DeptLoadTask().execute(new String[0]);
			}
			break;

		case 2003:
			activity.hideProgressDialog();
			if (activity.networkWarningDialog != null && !activity.networkWarningDialog.isShowing()) {
				activity.networkWarningDialog.setMessage(activity.getString(R.string.enter_getenter_fail));
				activity.networkWarningDialog.show();
			}
			break;

		case 1001:
			activity.hideProgressDialog();
			activity.loadIntentData();
			break;

		case 1002:
			activity.hideProgressDialog();
			// The toast text is the failure string followed by cachedUserId.
			activity.toastToMessage((new StringBuilder()).append(
					activity.getString(R.string.toast_enter_del_branch_fail)).append(
					activity.cachedUserId).toString());
			break;

		case 1003:
			activity.hideProgressDialog();
			if (activity.networkWarningDialog != null && !activity.networkWarningDialog.isShowing()) {
				activity.networkWarningDialog.setMessage(activity.getString(R.string.enter_error_servernoresponse));
				activity.networkWarningDialog.show();
			}
			break;
		}
	}
}
