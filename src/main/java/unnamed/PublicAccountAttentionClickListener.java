/*
 * Handles the follow button on a public account row. With no network it shows a timeout toast.
 * Otherwise it sends an AttentionRequest with "0" and an AttentionOffCallback when isAttend is
 * "1", or with "1" and an AttentionOnCallback for any other value. The callbacks read this
 * listener's adapter, items, position and holder.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.R;

import java.util.ArrayList;

class PublicAccountAttentionClickListener implements View.OnClickListener {
    final PublicAccountListAdapter adapter;
    /**
     * The filtered list as it was when the row was bound; it is a raw type, so every read casts to
     * PublicAccount.
     */
    final ArrayList items;
    final int position;
    final PublicAccountListAdapter.PublicAccountViewHolder holder;

    PublicAccountAttentionClickListener(PublicAccountListAdapter adapter, ArrayList items,
            int position, PublicAccountListAdapter.PublicAccountViewHolder holder) {
        this.adapter = adapter;
        this.items = items;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkChecker.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, R.string.networktimeout,
                    Toast.LENGTH_SHORT).show();
        } else if ("1".equals(((PublicAccount) items.get(position)).isAttend)) {
            new AttentionRequest(adapter.context,
                    new AttentionOffCallback(this)).queryOrder("0", ((PublicAccount) items.get(
                    position)).id);
        } else {
            new AttentionRequest(adapter.context,
                    new AttentionOnCallback(this)).queryOrder("1", ((PublicAccount) items.get(
                    position)).id);
        }
    }
}
