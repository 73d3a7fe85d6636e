/*
 * Click listener that dismisses the MorePopupMenu it holds; it is attached to that menu's cancel
 * button.
 */
package unnamed;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final MorePopupMenu popup;

    DismissOnClickListener(MorePopupMenu popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
