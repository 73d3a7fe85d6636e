package unnamed;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {

	final PreviewSendClickListener owner;

	DialogCancelListener2(PreviewSendClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel closes the confirm dialog and sends nothing.
		dialog.cancel();
	}
}
