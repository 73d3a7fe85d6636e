/*
 * Runs on the handler's looper and turns messages from WebTabFragment into UI updates. A message
 * with what 1 carries an ApiResult from a content report, and it becomes a toast. GET_FAILED hides
 * the web view and shows the error layout.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.text.TextUtils;

import com.ralreno.oncon.R;

class WebMessageHandler extends Handler {
    final WebTabFragment fragment;

    WebMessageHandler(WebTabFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                ApiResult result = ((ApiResult) message.obj);
                // A message without a result shows no toast at all.
                if (result != null) {
                    String text;
                    String reportLabel = fragment.getString(R.string.report_this_content);
                    // An empty status gives the report label plus fail, and status "0" gives the
                    // label plus success. Any other status shows the result's own message, or the
                    // label plus fail when that message is empty; for example, status "2" with
                    // message "busy" shows just "busy".
                    if (TextUtils.isEmpty(result.getStatus())) {
                        text = reportLabel + fragment.getString(R.string.fail);
                    } else {
                        if (result.getStatus().equals("0")) {
                            text = reportLabel + fragment.getString(R.string.success);
                        } else {
                            if (TextUtils.isEmpty(result.getMessage())) {
                                text = reportLabel + fragment.getString(R.string.fail);
                            } else {
                                text = result.getMessage();
                            }
                        }
                    }
                    fragment.showToastText(text);
                    return;
                } else {
                    return;
                }
            case WebTabFragment.GET_FAILED:
                fragment.webView.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
                return;
            // Message codes this handler does not know are ignored.
            default:
                return;
        }
    }
}
