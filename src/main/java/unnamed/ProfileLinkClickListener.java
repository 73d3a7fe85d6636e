/*
 * Opens a WebViewActivity for a feed's location when its link is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.WebViewActivity;

class ProfileLinkClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final SourceDynamic feed;

    ProfileLinkClickListener(DynamicAdapter a, SourceDynamic f) {
        adapter = a;
        feed = f;
    }

    public void onClick(View v) {
        String url = feed.location.address;
        String id = feed.location.code;
        // The location address wins unless it is empty or the literal text "null" in any case.
        // Otherwise the code is appended to AppConstants.clubUrlPrefix, and if both are empty
        // nothing opens.
        if (!StringUtils2.isEmpty(url) && !url.equalsIgnoreCase("null")) {
            Intent i = new Intent(adapter.context, WebViewActivity.class);
            i.putExtra("url", url);
            adapter.context.startActivity(i);
        } else if (!StringUtils2.isEmpty(id)) {
            Intent i = new Intent(adapter.context, WebViewActivity.class);
            i.putExtra("url", AppConstants.clubUrlPrefix + id);
            adapter.context.startActivity(i);
        }
    }
}
