/*
 * Sends the unfollow request, with status "0", for the row that FollowClickListener stored in
 * pendingPosition, then closes the action sheet.
 */
package unnamed;

import android.view.View;

class CancelFollowClickListener implements View.OnClickListener {

    private final BusiListAdapter adapter;

    CancelFollowClickListener(BusiListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.sendFollowRequest(adapter.items.get(adapter.pendingPosition).id, "0", adapter.pendingPosition);

        adapter.actionMenu.dismiss();
    }
}
