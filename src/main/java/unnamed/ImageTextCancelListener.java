/*
 * Closes the image-and-text dialog when its cancel button is clicked.
 */
package unnamed;

import android.view.View;

class ImageTextCancelListener implements View.OnClickListener {
	final ImageTextDialog dialog;

	ImageTextCancelListener(ImageTextDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
