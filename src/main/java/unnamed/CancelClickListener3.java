package unnamed;

import android.content.DialogInterface;

/**
 * Closes the save-failure dialog and does nothing else.
 */
class CancelClickListener3 implements DialogInterface.OnClickListener {

	final DeptEditHandler handler;

	CancelClickListener3(DeptEditHandler deptedithandler) {
		super();
		handler = deptedithandler;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
