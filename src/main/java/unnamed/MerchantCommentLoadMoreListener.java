package unnamed;

import com.ralreno.business.activity.MerchantCommentActivity;
import com.ralreno.oncon.widget.LoadMoreListView;

/**
 * Pull-up paging for the merchant comment list; pull-down refresh does nothing.
 */
public class MerchantCommentLoadMoreListener implements LoadMoreListView.LoadListener {

    final MerchantCommentActivity activity;

    public MerchantCommentLoadMoreListener(MerchantCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() { }

    @Override
    public void onLoadMore() {
        // The page number comes from incrementPageNum, so each load-more call requests the following page.
        MerchantCommentActivity.loadPageFor(activity, MerchantCommentActivity.getPageSize(activity),
                MerchantCommentActivity.incrementPageNum(activity));
    }
}
