/*
 * Opens the web view activity on click, passing the link view's link as the "url" extra. The link
 * is read at click time, not when the listener is created.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.WebViewActivity;

class LinkClickListener implements View.OnClickListener {
	final LinkMessageView linkView;

	LinkClickListener(LinkMessageView linkView) {
		this.linkView = linkView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(linkView.getContext(), WebViewActivity.class);
		intent.putExtra("url", linkView.link);
		linkView.getContext().startActivity(intent);
	}
}
