/*
 * Sends the mobile update request on a background thread and maps the returned status to a handler
 * message. Every message carries the full result as obj.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.BaseRegisterActivity2;

public class RegisterRequestRunnable implements Runnable {
    final BaseRegisterActivity2 activity;
    final String password;
    final String confirmPassword;


    public RegisterRequestRunnable(BaseRegisterActivity2 activity, String password, String confirmPassword) {
        this.activity = activity;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public void run() {
        OnconServiceClient client = new OnconServiceClient(activity);
        // The full number is internationalCode followed by mobile, with no separator: code "44"
        // and mobile "7000" give "447000". The code is also sent on its own.
        ApiResult result = client.updateMobile(AccountManager.getInstance().getAccountId(),
                activity.internationalCode + activity.mobile, password, activity.internationalCode, confirmPassword);
        // "01" and "02" share message 11, and statuses "2" to "5" map to 13 to 16. Any other
        // status, including "0" or null, falls to 12.
        if ("01".equals(result.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 11;
            activity.handler.sendMessage(msg);
        } else if ("02".equals(result.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 11;
            activity.handler.sendMessage(msg);
        } else if ("2".equals(result.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 13;
            activity.handler.sendMessage(msg);
        } else if ("3".equals(result.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 14;
            activity.handler.sendMessage(msg);
        } else if ("4".equals(result.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 15;
            activity.handler.sendMessage(msg);
        } else if ("5".equals(result.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 16;
            activity.handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 12;
            activity.handler.sendMessage(msg);
        }
    }
}
