/*
 * Long-pressing a tile reveals its delete button through the ViewHolder stored as the view tag,
 * and returns false, leaving the long press unconsumed.
 */
package unnamed;

import android.view.View;

class PublicAccountLongClickListener implements View.OnLongClickListener {
    final PublicAccountAdapter adapter;

    PublicAccountLongClickListener(PublicAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        PublicAccountAdapter.ViewHolder holder = (PublicAccountAdapter.ViewHolder) v.getTag();
        holder.delButton.setVisibility(View.VISIBLE);
        return false;
    }
}
