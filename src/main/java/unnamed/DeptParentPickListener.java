/*
 * Opens the parent-department chooser on EnterpriseDeptEditActivity. It refills branchList with
 * the branches found for the current dept's enterprise code, then builds a new DeptChooseDialog
 * over that list with the activity's item listener and shows it.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;

public class DeptParentPickListener implements View.OnClickListener {
	final EnterpriseDeptEditActivity activity;

	public DeptParentPickListener(
			EnterpriseDeptEditActivity enterprisedepteditactivity) {
		super();
		activity = enterprisedepteditactivity;
	}

	@Override
	public void onClick(View v) {
		// Refilling the list on every click keeps the list that DeptSelectListener indexes into
		// the same as the rows just shown.
		activity.branchList = EnterpriseDeptEditActivity.getBranchRepository(
				activity).findByEnterCode(activity.dept.enterCode);
		activity.branchAdapter = new DeptChooseDialog(activity,
				activity.branchList, activity.itemClickListener);
		activity.branchAdapter.show();
	}
}
