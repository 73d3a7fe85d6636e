/*
 * Connects the search bar to the invite activity. A search runs the activity's load-friends call,
 * and clearing the search runs its reload-friends call instead.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupVideoConfMemInviteActivity;
import com.ralreno.oncon.widget.SearchBar;

public class InviteSearchListener implements SearchBar.SearchListener {

    final IMGroupVideoConfMemInviteActivity activity;

    public InviteSearchListener(IMGroupVideoConfMemInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void search() {
        IMGroupVideoConfMemInviteActivity.invokeLoadFriends(activity);
    }

    @Override
    public void clear() {
        IMGroupVideoConfMemInviteActivity.invokeReloadFriends(activity);
    }
}
