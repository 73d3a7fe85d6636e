/*
 * Confirm button of DeptEditHandler's save-failure alert; it only cancels the dialog, so the edit
 * screen stays open.
 */
package unnamed;

import android.content.DialogInterface;

class DeptSaveFailCancelListener implements DialogInterface.OnClickListener {

	final DeptEditHandler handler;

	DeptSaveFailCancelListener(DeptEditHandler deptedithandler) {
		super();
		handler = deptedithandler;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
