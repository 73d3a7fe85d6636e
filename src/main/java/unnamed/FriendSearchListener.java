/*
 * Connects the search bar to the friend activity. A search calls onAllContactsRequested, and
 * clearing the bar calls onRegUsersRequested.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendActivity;
import com.ralreno.oncon.widget.SearchBar;

public class FriendSearchListener implements SearchBar.SearchListener {
    final FriendActivity activity;

    public FriendSearchListener(FriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public void search() {
        FriendActivity.onAllContactsRequested(activity);
    }

    @Override
    public void clear() {
        FriendActivity.onRegUsersRequested(activity);
    }
}
