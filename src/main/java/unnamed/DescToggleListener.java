/*
 * Toggles a top-contact description between two lines and unlimited lines on each tap, recording
 * the state in the item's expanded flag.
 */
package unnamed;

import android.view.View;

class DescToggleListener implements View.OnClickListener {
    final TopContactAdapter adapter;
    final int position;
    final TopContactAdapter.TopContactViewHolder holder;

    DescToggleListener(
            TopContactAdapter adapter,
            int position,
            TopContactAdapter.TopContactViewHolder holder) {

        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // requestLayout makes the row remeasure to the new height. The flag lives on the item, and
        // TopContactAdapter.getView resets it to false on each bind.
        if(adapter.items.get(position).expanded) {
            holder.descView.setMaxLines(2);
            holder.descView.requestLayout();
            adapter.items.get(position).expanded = false;
        } else {
            holder.descView.setMaxLines(Integer.MAX_VALUE);
            holder.descView.requestLayout();
            adapter.items.get(position).expanded = true;
        }
    }
}
