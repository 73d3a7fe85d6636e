/*
 * Handles a tap on a merchant's follow icon. A followed merchant ("1") is not unfollowed directly:
 * its position goes into pendingPosition, and the action sheet opens at the bottom of the
 * activity's topLayout view so the user can confirm. Any other state sends a follow request with
 * "1" at once.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.ralreno.oncon.R;

class FollowClickListener implements View.OnClickListener {
    private final BusiListAdapter adapter;
    private final int position;

    FollowClickListener(BusiListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ("1".equals(adapter.items.get(position).followStatus)) {// 已经订阅
            adapter.pendingPosition = position;
            if (null != adapter.actionMenu) {//弹出菜单
                adapter.actionMenu.showAtLocation((View) ((Activity) adapter.context).findViewById(R.id.topLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            return;
        }
        adapter.sendFollowRequest(adapter.items.get(position).id, "1", position);
    }
}
