/*
 * On click, opens the friend-detail screen for the current account. It passes a BlackListEntry
 * holding the username as mobile and the display name resolved for that username.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

public class SelfDetailClickListener implements View.OnClickListener {
    final FriendCircleListView listView;

    public SelfDetailClickListener(FriendCircleListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // BlackListEntry serves here only to carry mobile and name to openFriendDetail.
        BlackListEntry blackListEntry = new BlackListEntry();
        blackListEntry.mobile = AccountManager.getInstance().getUsername();
        blackListEntry.name = new DisplayNameResolver(this.listView.getContext()).resolveName(AccountManager.getInstance().getUsername(), true, false);
        ContactLauncher.openFriendDetail(this.listView.getContext(), blackListEntry);
    }
}
