/*
 * Closes the given dialog before calling onNegative on the callback; TipDialogs uses it for the
 * cancel text when the tip is a resource id.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class TipDialogNegativeListener implements View.OnClickListener {
	final Dialog dialog;
	final ActionListener callback;

	TipDialogNegativeListener(Dialog dialog, ActionListener callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		callback.onNegative();
	}
}
