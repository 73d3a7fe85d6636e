/*
 * Reacts to a tap on one CheckListAdapter row, and acts only when the adapter's selection mode is
 * 1. If an item-selected listener is set, it just reports the row position. Without one, an
 * unchecked item becomes the only checked item and the list redraws.
 */
package unnamed;

import android.view.View;

class CheckItemClickListener implements View.OnClickListener {
    final CheckListAdapter adapter;
    final CheckItem item;
    final int position;

    CheckItemClickListener(CheckListAdapter adapter, int position, CheckItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode == 1) {
            if (adapter.itemSelectedListener != null) {
                // Parent and view are null and id is 0, so the receiver can rely only on the
                // position.
                adapter.itemSelectedListener.onItemSelected(null, null, position, 0);
            } else if (!item.checked) {
                if (adapter.itemSelectedListener != null) {
                    adapter.itemSelectedListener.onItemSelected(null, null, position, 0);
                }
                item.checked = true;
                for (int i = 0; i < adapter.getCount(); i++) {
                    CheckItem other = adapter.getItem(i);
                    if (other != item) {
                        other.checked = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
