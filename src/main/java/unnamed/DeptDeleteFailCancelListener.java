/*
 * Confirm button of the alert EnterpriseDeleteTask shows when a delete fails; it only cancels that
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DeptDeleteFailCancelListener implements DialogInterface.OnClickListener {

	final EnterpriseDeleteTask task;

	DeptDeleteFailCancelListener(EnterpriseDeleteTask enterprisedeletetask) {
		super();
		task = enterprisedeletetask;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
