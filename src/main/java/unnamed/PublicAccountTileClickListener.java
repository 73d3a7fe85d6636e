/*
 * Handles a tap on a public-account tile after recording an analytics event: if the tile's delete
 * button is showing, the tap just hides it; otherwise it opens the message list for that account.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

class PublicAccountTileClickListener implements View.OnClickListener {
    final PublicAccountAdapter adapter;

    PublicAccountTileClickListener(PublicAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(this.adapter.context, EventIds.PUBLIC_ACCOUNT_CLICK, null, null);
        PublicAccountAdapter.ViewHolder holder = (PublicAccountAdapter.ViewHolder) v.getTag();
        if (holder.delButton.getVisibility() == View.VISIBLE) {
            holder.delButton.setVisibility(View.GONE);
        } else {
            int i = (int) v.getTag(R.id.tag_position);
            PublicAccount account = this.adapter.contacts.get(i);
            Intent intent = new Intent(this.adapter.context, IMMessageListActivity.class);
            intent.putExtra("data", account.id);
            // The display name falls back to the account id when the name is empty or null.
            intent.putExtra("key_contactinfo_name", TextUtils.isEmpty(account.name) ? account.id : account.name);

            this.adapter.context.startActivity(intent);
        }
    }
}
