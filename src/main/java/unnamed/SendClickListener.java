/*
 * On click, starts the purchase through the detail fragment and then dismisses its send dialog.
 */
package unnamed;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final AppDetailFragment owner;

    SendClickListener(AppDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.buyApp();
        owner.sendDialog.dismiss();
    }
}
