/*
 * Confirm button of the alert shown when a department is chosen as its own parent; it only cancels
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DeptParentWrongCancelListener implements DialogInterface.OnClickListener {

	final DeptSaveListener listener;

	DeptParentWrongCancelListener(DeptSaveListener deptsavelistener) {
		super();
		listener = deptsavelistener;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
