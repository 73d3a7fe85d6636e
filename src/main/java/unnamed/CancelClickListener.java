/*
 * Dialog button listener that only cancels its dialog. DeptAddHandler attaches it to its
 * add-failure alert.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final DeptAddHandler handler;

	CancelClickListener(DeptAddHandler deptaddhandler) {
		super();
		handler = deptaddhandler;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
