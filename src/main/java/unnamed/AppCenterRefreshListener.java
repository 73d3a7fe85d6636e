package unnamed;

import android.widget.ScrollView;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh of the app centre: fetches the user's companies again (LoadCompanyTask), which
 * stores them and reloads the page; the task ends the refresh.
 */
public class AppCenterRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final AppCenterNewActivity activity;

    public AppCenterRefreshListener(AppCenterNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Each pull starts a new task. The refresh indicator stays until that task ends it.
        activity.new LoadCompanyTask((byte) 0).execute();
    }
}
