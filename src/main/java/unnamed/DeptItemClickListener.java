/*
 * Handles a pick in the add screen's department dialog: it closes the dialog, stores the
 * department and shows its name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

public class DeptItemClickListener implements AdapterView.OnItemClickListener {
	final EmployeeAddActivity activity;

	public DeptItemClickListener(EmployeeAddActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View v, int id, long pos) {
		this.activity.branchAdapter.dismiss();
		// The position parameter, named id, indexes activity.branches, the list the dialog was
		// built from.
		this.activity.department = this.activity.branches.get(id);
		this.activity.branchText.setText(this.activity.department.name);
	}
}
