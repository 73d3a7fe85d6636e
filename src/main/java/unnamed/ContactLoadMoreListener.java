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
        // The next page starts from the activity's current page start and page size.
        TopContactActivity.loadPage(activity, TopContactActivity.getPageStart(activity), TopContactActivity.getPageSize(activity));
    }

    @Override
    public void onRefresh() {
        try {
            // A refresh runs only when a cached list exists and is not empty; otherwise the
            // current data is kept.
            if (TopContactActivity.getCachedList(activity) != null && TopContactActivity.getCachedList(activity).size() > 0) {
                // The stored contacts and the in-memory list are cleared before refilling, so no
                // entries are doubled.
                TopContactActivity.getContactHelper(activity).clearAll();
                TopContactActivity.getContactList(activity).clear();
                TopContactActivity.fillContactList(activity, TopContactActivity.getCachedList(activity));
                if (TopContactActivity.getAdapter(activity) != null) {
                    TopContactActivity.getAdapter(activity).setData(TopContactActivity.getContactList(activity));
                } else {
                    // The first refresh creates and attaches the adapter.
                    TopContactActivity.setAdapter(activity, new TopContactAdapter(activity, TopContactActivity.getContactList(activity)));
                    TopContactActivity.getListView(activity).setAdapter(TopContactActivity.getAdapter(activity));
                }

                TopContactActivity.saveContactList(activity, TopContactActivity.getContactList(activity));
            }
        } catch (Exception ex) {
            // Any failure is shown as a toast instead of crashing.
            activity.toastToMessage("Exception!!!!! " + ex.getMessage());
        }
    }
}
