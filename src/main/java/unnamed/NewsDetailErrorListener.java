/*
 * Runs when the news page WebView reports a load error. It stops loading, clears the view, and
 * sends message code 3016 to the activity's handler.
 */
package unnamed;

import android.os.Message;
import android.webkit.WebView;

import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;
import com.ralreno.oncon.widget.WebViewUI;

public class NewsDetailErrorListener implements WebViewUI.ErrorCallback {
    final IMNewsDetailActivity activity;

    public NewsDetailErrorListener(IMNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.stopLoading();
        view.clearView();

        Message msg = activity.handler.obtainMessage();
        msg.what = 3016;
        activity.handler.sendMessage(msg);
    }
}
