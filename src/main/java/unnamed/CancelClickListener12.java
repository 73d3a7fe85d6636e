package unnamed;

import android.content.DialogInterface;

class CancelClickListener12 implements DialogInterface.OnClickListener {
		final CallDialogHelper owner;

		CancelClickListener12(CallDialogHelper owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only closes the dialog; the owner is not used.
			dialog.cancel();
		}
	}
