package unnamed;

import android.webkit.CookieManager;
import android.webkit.DownloadListener;

import com.ralreno.oncon.widget.WebViewUI;

/**
 * Downloads what a page of WebViewUI links to, with the page's cookies, into the download folder.
 */
public class WebViewDownloadListener implements DownloadListener {
    final WebViewUI ui;

    public WebViewDownloadListener(WebViewUI ui) {
        this.ui = ui;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // The page's cookies are stored on the UI before the task starts, so the download can send
        // them.
        WebViewUI.setCookie(ui, CookieManager.getInstance().getCookie(url));
        String fileName = WebViewUI.getFileName(url, contentDisposition);
        // Only the URL and file name are passed on. The user agent, MIME type and length are
        // dropped.
        ui.new DownloadTask(this).execute(url, fileName);
    }
}
