/*
 * Serves as the negative button of the send confirmation dialog built by PreviewSendClickListener;
 * it cancels the dialog and sends nothing.
 */
package unnamed;

import android.content.DialogInterface;

class PreviewSendCancelListener implements DialogInterface.OnClickListener {

	final PreviewSendClickListener owner;

	PreviewSendCancelListener(PreviewSendClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
