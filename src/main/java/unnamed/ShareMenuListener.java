/*
 * Turns clicks in the web page's share menu into actions on the page the activity's web view is
 * currently showing. The three known items read the web view's currentUrl and then share it, copy
 * it to the clipboard or open it in another app. If that URL is empty, a short toast shows the
 * url_null message instead. Every known item then closes the activity's menu dialog.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;

public class ShareMenuListener implements ShareDialog.ShareDialogItemListener {
    final WebViewActivity activity;

    public ShareMenuListener(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the share, copy and open-in-browser ids do anything; any other id runs no branch, so
     * the menu dialog stays open.
     */
    public void onItemClick(int id) {
        if(id == R.id.share_TV) {
            if(!TextUtils.isEmpty(WebViewActivity.getWebView(this.activity).currentUrl)) {
                // The page title, URL, summary and image all come from the activity, and the last
                // argument is always an empty string.
                this.activity.showShareMenu(WebViewActivity.getPageTitle(this.activity), WebViewActivity.getWebView(this.activity).currentUrl, WebViewActivity.getShareSummary(this.activity), WebViewActivity.getShareImage(this.activity), "");
            }
            else {
                Toast.makeText(this.activity, this.activity.getString(R.string.url_null), Toast.LENGTH_SHORT).show();
            }

            // This dismissal runs whether or not the URL was empty, so the menu closes after the
            // error toast as well.
            WebViewActivity.getMenuDialog(this.activity).dismiss();
        }
        else if(id == R.id.copy_url_TV) {
            if(!TextUtils.isEmpty(WebViewActivity.getWebView(this.activity).currentUrl)) {
                ClipboardUtil.setText(this.activity, WebViewActivity.getWebView(this.activity).currentUrl);
                // A successful copy uses a long toast, while the empty-URL message uses a short
                // one.
                Toast.makeText(this.activity, this.activity.getString(R.string.copy_url_success), Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(this.activity, this.activity.getString(R.string.url_null), Toast.LENGTH_SHORT).show();
            }

            WebViewActivity.getMenuDialog(this.activity).dismiss();
        }
        else if(id == R.id.open_in_browser_TV) {
            if(!TextUtils.isEmpty(WebViewActivity.getWebView(this.activity).currentUrl)) {
                Intent openUrlIntent = new Intent();
                // This string is the value of Intent.ACTION_VIEW, so with the page URI as data the
                // system chooses an app able to show that URI.
                openUrlIntent.setAction("android.intent.action.VIEW");
                openUrlIntent.setData(Uri.parse(WebViewActivity.getWebView(this.activity).currentUrl));
                this.activity.startActivity(openUrlIntent);
            }
            else {
                Toast.makeText(this.activity, this.activity.getString(R.string.url_null), Toast.LENGTH_SHORT).show();
            }

            WebViewActivity.getMenuDialog(this.activity).dismiss();
        }
    }
}
