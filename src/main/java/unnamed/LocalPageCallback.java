/*
 * Receives the result of an AccountRequester request and forwards it to the handler of
 * MoreAppByClassActivity. A status of "0" sends message 3, with the page index in arg1 and the
 * returned app list as obj. Any other status sends message 4 with no payload.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppByClassActivity;

import java.util.ArrayList;

public class LocalPageCallback implements AccountRequester.ResultCallback {

    final MoreAppByClassActivity activity;

    final int page;

    public LocalPageCallback(MoreAppByClassActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResult(ApiResult result) {
        if ("0".equals(result.getStatus())) {
            try {
                ArrayList<AppInfo> apps = (ArrayList<AppInfo>) result.getData();
                Message msg = MoreAppByClassActivity.getHandler(activity).obtainMessage(3,
                    page, 0, apps);
                msg.sendToTarget();
            } catch (Exception e) {
                // If the cast or the handler lookup throws, the error is logged and no message
                // reaches the handler.
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        } else {
            MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
        }
    }
}
