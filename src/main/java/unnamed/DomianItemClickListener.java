/*
 * Click handler that opens the friend detail screen for the list view's owner, built from its
 * userId, displayName and coverUrl.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.DomianListView;

public class DomianItemClickListener implements View.OnClickListener {
    public DomianItemClickListener(DomianListView listView) {
        this.listView = listView;
    }

    final DomianListView listView;

    @Override
    public void onClick(View v) {
        BlackListEntry contact = new BlackListEntry();
        contact.mobile = listView.userId;
        // The same displayName fills both name and nickname.
        contact.name = listView.displayName;
        contact.nickname = listView.displayName;
        contact.headUrl = listView.coverUrl;
        ContactLauncher.openFriendDetail(listView.getContext(), contact);
    }
}
