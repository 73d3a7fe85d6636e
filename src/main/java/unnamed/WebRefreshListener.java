package unnamed;

import android.webkit.WebView;

import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pulling a PullToRefreshWebView reloads its page. Holds no state, so one instance serves every
 * view.
 */
public class WebRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        // This reloads the current URL. The pull indicator is not ended here.
        refreshView.getRefreshableView().reload();
    }
}
