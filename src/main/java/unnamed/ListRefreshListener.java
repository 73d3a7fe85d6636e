/*
 * Handles the list view's refresh callback by only resetting the list header; no data is loaded
 * here.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMListActivity;
import com.ralreno.oncon.app.im.ui.IMListView;

public class ListRefreshListener implements IMListView.OnRefreshListener {

    final IMListActivity activity;

    public ListRefreshListener(IMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        IMListActivity.getListView(activity).resetHeader();
    }
}
