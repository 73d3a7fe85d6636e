package unnamed;

import android.content.DialogInterface;

/**
 * Closes the wrong-parent dialog and does nothing else.
 */
class CancelClickListener4 implements DialogInterface.OnClickListener {

	final DeptSaveListener listener;

	CancelClickListener4(DeptSaveListener deptsavelistener) {
		super();
		listener = deptsavelistener;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
