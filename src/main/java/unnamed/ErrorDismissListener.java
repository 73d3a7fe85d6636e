/*
 * Closes the failure dialog that ResultHandler builds, by cancelling it when its confirm button is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {

	final ResultHandler owner;

	ErrorDismissListener(ResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
