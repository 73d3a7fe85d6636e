/*
 * Handles a pick in the parent chooser of EnterpriseDeptEditActivity. It closes the chooser, makes
 * the chosen entry the new parentDept and shows that entry's name. DeptSaveListener later checks
 * this parent and sends it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;

public class DeptSelectListener implements AdapterView.OnItemClickListener {
	final EnterpriseDeptEditActivity activity;

	public DeptSelectListener(
			EnterpriseDeptEditActivity enterprisedepteditactivity) {
		super();
		activity = enterprisedepteditactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		activity.branchAdapter.dismiss();
		// Index i maps straight into branchList, which DeptParentPickListener refilled just before
		// these rows were shown.
		activity.parentDept = activity.branchList.get(i);
		activity.chooseBranchText.setText(activity.parentDept.name);
	}
}
