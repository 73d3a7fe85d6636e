/*
 * Confirm button of DeptAddSaveListener's no-network alert; it only cancels the dialog and leaves
 * the form untouched.
 */
package unnamed;

import android.content.DialogInterface;

class DeptAddNetworkCancelListener implements DialogInterface.OnClickListener {

	final DeptAddSaveListener listener;

	DeptAddNetworkCancelListener(DeptAddSaveListener deptaddsavelistener) {
		super();
		listener = deptaddsavelistener;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
