/*
 * Pull-to-refresh listener for the merchant details scroll view; each pull creates a new
 * RefreshTask, an inner class of the activity built with this listener, and calls execute on it.
 */
package unnamed;

import android.widget.ScrollView;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

public class MerchantDetailsRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final MerchantDetailsActivity activity;

    public MerchantDetailsRefreshListener(MerchantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.new RefreshTask(this).execute();
    }
}
