/*
 * Fetches another page when the list view asks for more rows. During a search it requests the page
 * from addSearchPage and puts the search key in the fifth argument. Otherwise it requests the page
 * from addPage with every filter empty. The refresh callback does nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.BusiSquareActivity;
import com.ralreno.oncon.widget.LoadMoreListView;

public class BusiSquareLoadMoreListener implements LoadMoreListView.OnLoadListener {
    final BusiSquareActivity activity;

    public BusiSquareLoadMoreListener(final BusiSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page value is appended to an empty string because requestBusiList takes every
        // argument as a string.
        if(BusiSquareActivity.isSearching(activity)) {
            BusiSquareActivity.requestBusiList(
                activity,
                "",
                "",
                "",
                BusiSquareActivity.getSearchKey(activity),
                "",
                "",
                "",
                "",
                "" + BusiSquareActivity.addSearchPage(activity));
        } else {
            BusiSquareActivity.requestBusiList(
                activity,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "" + BusiSquareActivity.addPage(activity));
        }
    }
}
