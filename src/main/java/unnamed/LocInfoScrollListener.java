/*
 * Loads the next page of nearby results when the list stops scrolling at its last row.
 */
package unnamed;

import android.widget.AbsListView;

import com.ralreno.oncon.activity.LocInfoActivity;

public class LocInfoScrollListener implements AbsListView.OnScrollListener {
    final LocInfoActivity activity;
    public LocInfoScrollListener(LocInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, with 20 rows the load starts only once scrolling has stopped and row 19 is
        // visible. States other than idle never trigger it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {//滑动到底部

            // The value returned by incrementPage is used as the page number for the search.
            LocInfoActivity.searchNearby(activity, LocInfoActivity.incrementPage(activity));


        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
