/*
 * Feeds WebView events back into WebViewActivity. Load progress drives the activity's progress bar
 * and, once loading finishes, the share icon in the title view. Titles the page reports are copied
 * into that title view. File-chooser requests store the WebView's upload callback on the activity
 * and launch a chooser with request code 1001, so the activity's result can be passed back through
 * that callback.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralreno.oncon.activity.WebViewActivity;

public class WebActivityChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    public WebActivityChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The web view's jsApi object is registered under the name JSApi again on every progress
        // update, not just once.
        view.addJavascriptInterface(WebViewActivity.getWebView(this.activity).jsApi, "JSApi");
        this.activity.progressBar.setProgress(newProgress);
        // The bar is shown only while the view's URL is empty or differs from currentUrl. When the
        // two URLs match, the bar is hidden at any progress; for example, progress 40 on the same
        // URL hides it.
        if((TextUtils.isEmpty(view.getUrl())) || !(view.getUrl().equals(WebViewActivity.getWebView(this.activity).currentUrl))) {
            if(newProgress < 100) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }

            // Progress values from 0 to 99 show the bar, and only exactly 100 hides it and updates
            // the share icon.
            if(newProgress == 100) {
                this.activity.progressBar.setVisibility(View.GONE);
                // If the JS API's hide-share-title flag is true, the right image is hidden;
                // otherwise it is shown.
                if(WebViewActivity.getWebView(this.activity).getJsapi().getHideShareTitle()) {
                    WebViewActivity.getTitleView(this.activity).setRightImgVisible(false);
                }
                else {
                    WebViewActivity.getTitleView(this.activity).setRightImgVisible(true);
                }

            }
        }
        else {
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The empty body discards console messages reported through this three-argument form.
     */
    public void onConsoleMessage(String message, int lineNumber, String sourceId) {
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A page that reports no title falls back to the activity's own page title.
        if(TextUtils.isEmpty(title)) {
            WebViewActivity.getTitleView(this.activity).setTitle(WebViewActivity.getPageTitle(this.activity));
        }
        else {
            WebViewActivity.getTitleView(this.activity).setTitle(title);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadCallback, String acceptType, String capture) {
        WebViewActivity.setUploadCallback(this.activity, uploadCallback);
        // The callback is stored before the chooser starts, so it is already in place when the
        // result for request code 1001 comes back. The capture argument is not used.
        this.activity.startActivityForResult(WebViewActivity.createFileChooserIntent(this.activity, acceptType), 1001);
    }

    public void openFileChooser(ValueCallback<Uri> uploadCallback, String acceptType) {
        // The shorter overloads pass null for the arguments they lack and end in the
        // three-argument version.
        this.openFileChooser(uploadCallback, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadCallback) {
        this.openFileChooser(uploadCallback, null);
    }
}
