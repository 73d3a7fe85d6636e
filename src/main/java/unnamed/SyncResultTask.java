/*
 * Requests the zipped P2P message history for the activity's conversation id and turns the result
 * into one handler message. The possible codes are 10000 with the returned string, 10003 with the
 * server message, or 10004.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.app.im.ui.IMP2PSettingActivity;

public class SyncResultTask implements Runnable {
    final IMP2PSettingActivity activity;

    public SyncResultTask(IMP2PSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The new instance is replaced at once by the request's return value.
        ApiResult apiRes = new ApiResult();
        apiRes = IMP2PSettingActivity.getChatHelper(activity).requestP2PMessageZip(
                IMP2PSettingActivity.getConId(activity), "", "", "");
        // A null result, empty success data and any status other than "0" or "1" give 10004.
        if (apiRes != null) {
            // The status is dereferenced directly, so a non-null result must carry a non-null
            // status.
            if (apiRes.getStatus().equals("0")) {
                String output = (String) apiRes.getData();
                if (!TextUtils.isEmpty(output)) {
                    Message msg = new Message();
                    msg.what = 10000;
                    msg.obj = output;
                    IMP2PSettingActivity.getHandler(activity).sendMessage(msg);
                } else {
                    IMP2PSettingActivity.getHandler(activity).sendEmptyMessage(
                            10004);
                }
            } else if (apiRes.getStatus().equals("1")) {
                // Status "1" forwards the server message as msg.obj, even if that message is null.
                String message = apiRes.getMessage();
                Message msg = new Message();
                msg.what = 10003;
                msg.obj = message;
                IMP2PSettingActivity.getHandler(activity).sendMessage(msg);
            } else {
                IMP2PSettingActivity.getHandler(activity).sendEmptyMessage(
                        10004);
            }
        } else {
            IMP2PSettingActivity.getHandler(activity).sendEmptyMessage(
                    10004);
        }
    }
}
