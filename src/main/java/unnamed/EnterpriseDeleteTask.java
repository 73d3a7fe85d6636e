/*
 * Runnable that deletes department deptCode. It calls branchHelper.removeDepartment with the
 * dept's enterprise code, the username and "1", then stores the reply's status and description on
 * the activity. It then either reopens the edit tree or shows a failure alert.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseDeleteTask implements Runnable {
	final EnterpriseEditActivity activity;

	public EnterpriseDeleteTask(EnterpriseEditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject response = activity.branchHelper.removeDepartment(activity.deptCode, activity.dept.enterCode,
				AccountManager.getInstance().getUsername(), "1");
		try {
			// Status and description are stored before the branch, so respDesc is already set when
			// the alert reads it.
			activity.respStatus = response.getString("status");
			activity.respDesc = response.getString("resp_desc");
			if ("0".equals(activity.respStatus)) {
				// On status "0" the tree is flagged for refresh and EnterpriseEditTreeActivity is
				// started with the current enterprise; this activity is not finished here.
				EnterpriseEditTreeActivity.needRefresh = true;
				activity.startActivity(new Intent(activity,
						EnterpriseEditTreeActivity.class).putExtra(
						"enter_info", EnterpriseEditTreeActivity.currentEnterprise));
			} else {
				(new AlertDialog.Builder(activity))
						.setTitle(activity.getString(R.string.memo))
						.setMessage(
								(new StringBuilder())
										.append(activity.getString(R.string.toast_enter_del_branch_fail))
										.append(activity.respDesc).toString())
						.setPositiveButton(activity.getString(R.string.confirm),
								new DeptDeleteFailCancelListener(this)).show();
			}
		} catch (JSONException e) {
			// A missing key ends the run here, with no navigation and no alert.
			e.printStackTrace();
		}
	}

}
