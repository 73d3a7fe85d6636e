package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralreno.oncon.widget.WebViewUI;

/**
 * Web view client of WebViewUI: keeps the current url, injects the JS bridge once a page has
 * finished, and hands page and error events to the listeners set on the view.
 */
public class CustomWebViewClient extends WebViewClient {
    final WebViewUI ui;

    public CustomWebViewClient(WebViewUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ui.redirectUrl = url;
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ui.currentUrl = url;
        ui.jsInjected = false;
        if (ui.pageStartedListener != null) {
            ui.pageStartedListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // images were held back while the page loaded
        view.getSettings().setBlockNetworkImage(false);
        WebViewUI.triggerJsBridgeInjection(ui);
        ui.jsInjected = true;
        if (ui.pageFinishedListener != null) {
            ui.pageFinishedListener.onPageFinished(view, url);
        }
        if (ui.loadCompleteListener != null) {
            ui.loadCompleteListener.onLoadComplete();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (ui.errorCallback != null) {
            ui.errorCallback.onReceivedError(view, errorCode, description, failingUrl);
        }
        if (ui.receivedErrorListener != null) {
            ui.receivedErrorListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // only the page itself counts, not its images or scripts
        if (request.isForMainFrame() && ui.receivedErrorListener != null) {
            ui.receivedErrorListener.onReceivedHttpError(view, request, errorResponse);
        }
    }
}
