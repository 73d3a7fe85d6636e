/*
 * Negative button of the employee delete confirmation dialog: it cancels the dialog and deletes
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteEmployeeClickListener parent;

	CancelDeleteListener(DeleteEmployeeClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
