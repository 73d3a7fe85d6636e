/*
 * Sends a cancel-follow request when a tile's delete button is tapped, using the index stored
 * under tag_position on the button to pick the account; the callback keeps that account for when
 * the result arrives.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;

class PublicAccountDeleteListener implements View.OnClickListener {
    final PublicAccountAdapter adapter;

    PublicAccountDeleteListener(PublicAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag(R.id.tag_position);

        final PublicAccount contact = this.adapter.contacts.get(position);

        AttentionRequest request = new AttentionRequest(this.adapter.context, new PublicAccountCancelCallback(this, contact, position));
        request.queryOrder("0", contact.id);//cancel
    }
}
