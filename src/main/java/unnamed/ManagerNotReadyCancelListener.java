/*
 * Cancel-button listener for the not-ready alert; clicking it just cancels the dialog it belongs
 * to.
 */
package unnamed;

import android.content.DialogInterface;

class ManagerNotReadyCancelListener implements DialogInterface.OnClickListener {
		final CallDialogHelper owner;

		ManagerNotReadyCancelListener(CallDialogHelper owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
