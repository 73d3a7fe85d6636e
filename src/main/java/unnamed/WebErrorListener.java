/*
 * Web view error callback that stops and clears the failed page, then posts a GET_FAILED message
 * to the fragment's handler so the failure is handled on that handler's thread.
 */
package unnamed;

import android.os.Message;
import android.webkit.WebView;

import com.ralreno.oncon.widget.WebViewUI;

class WebErrorListener implements WebViewUI.ErrorCallback {
    final WebTabFragment fragment;

    WebErrorListener(WebTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.stopLoading();
        view.clearView();
        Message message = fragment.handler.obtainMessage();
        message.what = WebTabFragment.GET_FAILED;
        fragment.handler.sendMessage(message);
    }
}
