/*
 * Stores the organization list from the request result on the activity, then sends message 1004 to
 * the activity's handler when the status is "0".
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.ChooseOrganizationActivity;

import java.util.ArrayList;

public class ChooseOrganizationCallback implements AccountRequester.ResultCallback {
    final ChooseOrganizationActivity activity;

    public ChooseOrganizationCallback(ChooseOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        String status = result.getStatus();
        // The list is stored before the status check, so it is replaced even when the status is
        // not "0". The raw ArrayList cast throws if the data has another type.
        ChooseOrganizationActivity.setList(activity, (ArrayList) result.getData());
        // 正常返回处理
        if ("0".equals(status)) {
            // 发送消息
            Message msg = Message.obtain();
            // The handler gets the success signal only from what=1004, because the message carries
            // no object.
            msg.what = 1004;
            ChooseOrganizationActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
