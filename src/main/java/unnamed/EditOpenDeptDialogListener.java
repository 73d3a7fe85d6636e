/*
 * Shows the edit screen's existing department dialog unless it is already showing. branchAdapter
 * must be created before the first click.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

public class EditOpenDeptDialogListener implements View.OnClickListener {
	final EmployeeEditActivity activity;

	public EditOpenDeptDialogListener(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!this.activity.branchAdapter.isShowing())
			this.activity.branchAdapter.show();
	}
}
