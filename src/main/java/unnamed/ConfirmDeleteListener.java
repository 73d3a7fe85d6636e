/*
 * Positive button of the delete confirmation dialog: it closes the dialog, then asks the owning
 * edit activity to delete the employee.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteEmployeeClickListener parent;

	ConfirmDeleteListener(DeleteEmployeeClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		this.parent.activity.deleteEmployee();
	}
}
