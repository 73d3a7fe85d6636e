/*
 * Turns a click on the confirm dialog's cancel button into a DialogInterface callback with that
 * dialog and BUTTON_NEGATIVE, without dismissing it.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

class ExitDialogCancelListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	final DialogInterface.OnClickListener listener;

	ExitDialogCancelListener(ConfirmDialog dialog, DialogInterface.OnClickListener l) {
		this.dialog = dialog;
		this.listener = l;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
