package unnamed;

import android.content.DialogInterface;

/**
 * Closes the network warning dialog and does nothing else.
 */
class CancelClickListener2 implements DialogInterface.OnClickListener {

	final DeptAddSaveListener listener;

	CancelClickListener2(DeptAddSaveListener deptaddsavelistener) {
		super();
		listener = deptaddsavelistener;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
