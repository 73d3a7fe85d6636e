/*
 * Pull-to-refresh handler that restarts paging: it sets the activity's page index to 1 before
 * asking it to load the feed again.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

public class RefreshListener implements FriendCircleListView.OnRefreshListener {
    final FriendCircleActivity activity;

    public RefreshListener(FriendCircleActivity a) {
        activity = a;
    }

    public void onRefresh() {
        FriendCircleActivity.setPageIndex(activity, 1);
        FriendCircleActivity.loadDynamicsStatic(activity);
    }
}
