/*
 * Sends two user-info values through OnconServiceClient.setUserInfo and reports to
 * SelfInfoActivity's handler. It sends what 3 on status "0" and what 4 on any other status, with
 * the reply as obj in both cases.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.activity.SelfInfoActivity;

public class SelfInfoActivityUpdateTask implements Runnable {

    final SelfInfoActivity activity;

    final String firstValue;

    final String secondValue;

    public SelfInfoActivityUpdateTask(SelfInfoActivity activity,
                                      String firstValue,
                                      String secondValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        OnconServiceClient oc = new OnconServiceClient(activity);
        ApiResult bean = oc.setUserInfo(firstValue, secondValue);
        if ("0".equals(bean.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = bean;
            if (!TextUtils.isEmpty(firstValue)) {
                // For example "2" gives arg1 = 2; a non-numeric first value throws
                // NumberFormatException here.
                msg.arg1 = Integer.parseInt(firstValue);
            } else {
                // -1 tells the handler that no first value was sent, as when only the second value
                // is updated.
                msg.arg1 = -1;
            }
            msg.what = 3;
            SelfInfoActivity.getHandler(activity).sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            // On failure, the reply is passed back as obj for the handler's message.
            msg.obj = bean;
            msg.what = 4;
            SelfInfoActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
