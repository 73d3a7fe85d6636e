/*
 * Closes the image-and-text dialog, then opens WebViewActivity with the action url as "url" and
 * the normalized title as "title". It starts the activity from the context the dialog stored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.WebViewActivity;

class ImageTextConfirmListener implements View.OnClickListener {
	final ImageTextDialog dialog;
	final String url;
	final String title;

	ImageTextConfirmListener(ImageTextDialog dialog, String url, String title) {
		this.dialog = dialog;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent;
		intent = new Intent(dialog.context, WebViewActivity.class);
		intent.putExtra("url", this.url);
		intent.putExtra("title", StringUtils2.normalize((this.title)));
		dialog.context.startActivity(intent);
	}
}
