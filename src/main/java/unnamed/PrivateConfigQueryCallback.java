/*
 * Turns the result of a config query request into a message for the private config activity's
 * handler, so that the outcome is dealt with there and not in this callback.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public class PrivateConfigQueryCallback implements RequestHelper.ApiCallback {
    final PrivateConfigActivity activity;

    public PrivateConfigQueryCallback(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        // Status "0" sends code 1 and any other status, null included, sends code 2; both messages
        // carry the result in obj.
        if ("0".equals(apiResult.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = apiResult;
            msg.what = 1;
            PrivateConfigActivity.getHandler(activity).sendMessage(msg);
            return;
        }
        Message msg = Message.obtain();
        msg.obj = apiResult;
        msg.what = 2;
        PrivateConfigActivity.getHandler(activity).sendMessage(msg);
    }
}
