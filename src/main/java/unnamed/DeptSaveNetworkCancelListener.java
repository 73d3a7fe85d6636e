/*
 * Confirm button of DeptSaveListener's no-network alert; it only cancels the dialog and leaves the
 * form as it was.
 */
package unnamed;

import android.content.DialogInterface;

class DeptSaveNetworkCancelListener implements DialogInterface.OnClickListener {

	final DeptSaveListener listener;

	DeptSaveNetworkCancelListener(DeptSaveListener deptsavelistener) {
		super();
		listener = deptsavelistener;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
