/*
 * Drives paging and pull-to-refresh for the contact list. onLoadMore asks the activity to load the
 * next page. onRefresh swaps in the activity's pending contacts: it wipes the cache, replaces the
 * shown list, points the adapter at it (creating and attaching one on first use), then persists
 * the new list. Any exception during refresh is shown as a toast instead of propagating.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;
import com.ralreno.oncon.widget.LoadMoreListView;

/**
 * 联系人列表加载更多监听器。
 *
 */
public class ContactLoadMoreListener implements LoadMoreListView.OnLoadListener {

    final TopContactActivity activity;

    public ContactLoadMoreListener(TopContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The next page: the page size and the page number after the one loaded last.
        TopContactActivity.loadPage(activity, TopContactActivity.getPageSize(activity), TopContactActivity.incrementPageIndex(activity));
    }

    @Override
    public void onRefresh() {
        try {
            // A null or empty pending list leaves the cache, the shown list and the adapter
            // untouched.
            if (TopContactActivity.getPendingContacts(activity) != null && TopContactActivity.getPendingContacts(activity).size() > 0) {
                TopContactActivity.getContactCache(activity).deleteAll();
                TopContactActivity.getContactList(activity).clear();
                TopContactActivity.setContactList(activity, TopContactActivity.getPendingContacts(activity));
                if (TopContactActivity.getAdapter(activity) != null) {
                    TopContactActivity.getAdapter(activity).setItems(TopContactActivity.getContactList(activity));
                } else {
                    TopContactActivity.setAdapter(activity, new TopContactAdapter(activity, TopContactActivity.getContactList(activity)));
                    TopContactActivity.getListView(activity).setAdapter(TopContactActivity.getAdapter(activity));
                }

                // The cache was emptied above, so this writes the new list into an empty cache.
                TopContactActivity.persistContacts(activity, TopContactActivity.getContactList(activity));
            }
        } catch (Exception ex) {
            activity.toastToMessage("Exception!!!!! " + ex.getMessage());
        }
    }
}
