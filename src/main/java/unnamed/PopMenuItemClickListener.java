/*
 * Row click handler that dismisses the adapter's popup window if there is one, then forwards the
 * click to the item's listener if it has one.
 */
package unnamed;

import android.view.View;

class PopMenuItemClickListener implements View.OnClickListener {
    final PopMenuAdapter adapter;
    final PopMenuItem item;

    PopMenuItemClickListener(PopMenuAdapter adapter, PopMenuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.popupWindow != null) {
            adapter.popupWindow.dismiss();
        }
        // Both steps are null-guarded, so an item without a listener only closes the popup.
        if (item != null && item.listener != null) {
            item.listener.onClick(v);
        }
    }
}
