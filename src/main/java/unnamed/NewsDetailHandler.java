/*
 * Handles two message codes on the news detail screen. Code 1 turns a report ApiResult into a
 * toast, and code 3016 hides the progress view and shows the error layout. Other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;

public class NewsDetailHandler extends Handler {

    final IMNewsDetailActivity activity;

    public NewsDetailHandler(IMNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // A null result shows no toast at all.
                ApiResult result = (ApiResult) msg.obj;
                if (result != null) {
                    String hint = "";
                    // The hint is chosen in this order: an empty status gives the report text plus
                    // the fail text; "0" gives the report text plus the success text; any other
                    // status with an empty message gives the report text plus the fail text;
                    // otherwise the server message is used alone. For example, status "2" with
                    // message "x" toasts "x".
                    if (TextUtils.isEmpty(result.getStatus())) {
                        hint = activity.getString(R.string.report_this_content);
                        hint += activity.getString(R.string.fail);
                    } else if (result.getStatus().equals("0")) {
                        hint = activity.getString(R.string.report_this_content);
                        hint += activity.getString(R.string.success);
                    } else if (TextUtils.isEmpty(result.getMessage())) {
                        hint = activity.getString(R.string.report_this_content);
                        hint += activity.getString(R.string.fail);
                    } else {
                        hint = result.getMessage();
                    }
                    activity.toastToMessage(hint);
                }
            }
            break;
            case 3016:
                IMNewsDetailActivity.getProgressView(activity).setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
