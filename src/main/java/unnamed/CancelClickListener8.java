package unnamed;

import android.content.DialogInterface;

/**
 * Closes the delete-failure dialog and does nothing else.
 */
class CancelClickListener8 implements DialogInterface.OnClickListener {

	final EnterpriseDeleteTask task;

	CancelClickListener8(EnterpriseDeleteTask enterprisedeletetask) {
		super();
		task = enterprisedeletetask;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
