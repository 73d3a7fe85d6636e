package unnamed;

import android.view.View;

/**
 * Click listener that dismisses the share dialog.
 */
class DialogDismissListener2 implements View.OnClickListener {
		final ShareSender dialog;

		DialogDismissListener2 (ShareSender dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}

}
