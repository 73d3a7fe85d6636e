/*
 * Opens an ad's link when its image is tapped: it reads the ad from the adapter's list at click
 * time, logs a click event, then starts WebViewActivity with the link or shows a loading toast
 * when the link is empty.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.WebViewActivity;

class AdClickListener implements View.OnClickListener {
    final AppCenterAdAdapter adapter;
    final int position;

    AdClickListener(AppCenterAdAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The index was fixed when the view was bound, so this reads whatever ad sits at that
        // index in the list now.
        AppAd ad = adapter.items.get(position);
        Analytics.onEvent(adapter.context, EventIds.APPCENTER_AD_CLICK, null, null);
        String target = ad.messageUrl;
        if (!StringUtils2.isEmpty(target)) {
            Intent it = new Intent(adapter.context, WebViewActivity.class);
            it.putExtra("url", target);
            adapter.context.startActivity(it);
        } else {
            ((FragmentBaseActivity) adapter.context).showToast(adapter.context.getResources().getString(
                    R.string.adloading));
        }
    }
}
