package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshWebView;

/**
 * Ends the pull-to-refresh of its PullToRefreshWebView once the page has loaded fully.
 */
public class WebChromeListener extends WebChromeClient {

    private final PullToRefreshWebView refreshView;

    public WebChromeListener(PullToRefreshWebView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only a complete load ends the refresh. The indicator stays on through partial progress
        // updates.
        if (newProgress == 100) {
            refreshView.onRefreshComplete();
        }
    }
}
