package unnamed;

import android.content.DialogInterface;

/**
 * Closes the network warning dialog and does nothing else.
 */
class CancelClickListener5 implements DialogInterface.OnClickListener {

	final DeptSaveListener listener;

	CancelClickListener5(DeptSaveListener deptsavelistener) {
		super();
		listener = deptsavelistener;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
