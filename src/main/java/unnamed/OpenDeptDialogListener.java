/*
 * Each click reloads the departments of the current department's enterprise and shows a new choose
 * dialog for them. Picks go to activity.itemClickListener, which indexes the same branches list.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

public class OpenDeptDialogListener implements View.OnClickListener {

	final EmployeeAddActivity activity;

	public OpenDeptDialogListener(EmployeeAddActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.branches = EmployeeAddActivity
				.getBranchService(this.activity)
				.findByEnterCode(this.activity.department.enterCode);

		this.activity.branchAdapter = new DeptChooseDialog(this.activity,
				this.activity.branches, this.activity.itemClickListener);

		this.activity.branchAdapter.show();
	}
}
