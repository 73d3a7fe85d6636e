/*
 * Closes the share dialog when the cancel control is clicked.
 */
package unnamed;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {
		final ShareSender dialog;

		ShareCancelClickListener (ShareSender dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}

}
