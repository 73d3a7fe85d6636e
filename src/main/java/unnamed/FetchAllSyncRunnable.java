/*
 * Asks the server for the URL of a zip holding the messages of all conversations and turns the
 * reply into one handler message. Status "0" with a non-empty path posts 10005, and the handler
 * then starts the download. Status "1" posts 10003 with the server's text for a toast. Any other
 * status, an empty path or a null result posts 10004 as a failure.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class FetchAllSyncRunnable implements Runnable {

    final IMGroupSettingActivity activity;

    public FetchAllSyncRunnable(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResult result = new ApiResult();
        // The fresh ApiResult is replaced at once by the request's return value, so only the null
        // check below protects against a missing reply.
        result = IMGroupSettingActivity.getInviteSender(activity).requestAllMessageZip("", "");
        if (result != null) {
            if (result.getStatus().equals("0")) {
                String msgFilePath = (String) result.getData();
                if (!TextUtils.isEmpty(msgFilePath)) {
                    Message msg = Message.obtain();
                    msg.what = 10005;
                    msg.obj = msgFilePath;
                    IMGroupSettingActivity.getMessageHandler(activity).sendMessage(msg);
                } else {
                    IMGroupSettingActivity.getMessageHandler(activity).sendEmptyMessage(10004);
                }
            } else if (result.getStatus().equals("1")) {
                String message = result.getMessage();
                Message msg = new Message();
                msg.what = 10003;
                msg.obj = message;
                IMGroupSettingActivity.getMessageHandler(activity).sendMessage(msg);
            } else {
                IMGroupSettingActivity.getMessageHandler(activity).sendEmptyMessage(10004);
            }
        } else {
            IMGroupSettingActivity.getMessageHandler(activity).sendEmptyMessage(10004);
        }
    }

}
