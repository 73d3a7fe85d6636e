/*
 * Handles a pick in the branch chooser of EnterpriseDeptAddActivity. It closes the chooser, stores
 * the chosen entry as the activity's dept and shows that entry's name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptAddActivity;

public class DeptAddBranchItemClickListener implements AdapterView.OnItemClickListener {
	final EnterpriseDeptAddActivity activity;

	public DeptAddBranchItemClickListener(
			EnterpriseDeptAddActivity enterprisedeptaddactivity) {
		super();
		activity = enterprisedeptaddactivity;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		activity.branchAdapter.dismiss();
		// Position i indexes branchList directly, so the chooser's rows must keep the same order
		// as branchList.
		activity.dept = activity.branchList.get(i);
		activity.chooseBranchText.setText(activity.dept.name);
	}
}
