/*
 * Handles a pick in the edit screen's department dialog: it closes the dialog, stores the
 * department and shows its name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

public class EditDeptPickListener implements AdapterView.OnItemClickListener {
	final EmployeeEditActivity activity;

	public EditDeptPickListener(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View v, int id, long pos) {
		this.activity.branchAdapter.dismiss();
		// The position parameter, named id, indexes activity.branches, which must match the
		// dialog's list.
		this.activity.department = this.activity.branches.get(id);
		this.activity.branchText.setText(this.activity.department.name);
	}
}
