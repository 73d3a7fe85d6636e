/*
 * Save button of EnterpriseDeptEditActivity. It runs three checks in order, then starts
 * DeptSaveTask on a new thread, and DeptEditHandler later reports the outcome. Each check that
 * fails stops the save before any request is sent.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;

public class DeptSaveListener implements View.OnClickListener {
	final EnterpriseDeptEditActivity activity;

	public DeptSaveListener(
			EnterpriseDeptEditActivity enterprisedepteditactivity) {
		super();
		activity = enterprisedepteditactivity;
	}

	@Override
	public void onClick(View v) {
		// A department cannot be its own parent. When deptId equals the chosen parent's id, an
		// alert appears and nothing is sent. This check runs first, so it fires even when the name
		// is empty.
		if (activity.deptId.equals(activity.parentDept.id)) {
			(new AlertDialog.Builder(activity))
					.setTitle(activity.getString(R.string.memo))
					.setMessage(
							activity.getString(R.string.enter_modifydept_parentwrong))
					.setPositiveButton(activity.getString(R.string.confirm),
							new DeptParentWrongCancelListener(this)).show();
		} else if ("".equals(activity.nameEdit.getText().toString().trim())) {
			// A name that is empty after trimming gets a toast, and the network is not checked.
			activity.toastToMessage(R.string.empty_enter_deptname);
		} else if (EnterpriseDeptEditActivity.getEmployeeManager(
				activity).isNetworkAvailable()) {
			// The progress dialog goes up before the thread starts; DeptEditHandler hides it on
			// message 1.
			activity.showProgressDialog(R.string.toast_enter_saveing_branch, false);
			(new Thread(new DeptSaveTask(this))).start();
		} else {
			(new AlertDialog.Builder(activity))
					.setTitle(activity.getString(R.string.memo))
					.setMessage(activity.getString(R.string.im_warning_network_check))
					.setPositiveButton(activity.getString(R.string.confirm),
							new DeptSaveNetworkCancelListener(this)).show();
		}
	}
}
