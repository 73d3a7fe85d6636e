/*
 * Turns a login result into a handler message. Status "1" gives 7, and "-2" gives 6 with the
 * message text. Any other status still sends a message, with what 0 and no obj.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.BaseRegisterActivity2;

public class RegisterResultListener implements BaseRegisterActivity2.LoginResultListener {

    final BaseRegisterActivity2 activity;

    public RegisterResultListener(BaseRegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(String status, String msg, AccountManager acc) {
        Message message = Message.obtain();
        if ("1".equals(status)) {
            message.what = 7;
        } else if ("-2".equals(status)) {
            message.what = 6;
            message.obj = msg;
        }
        activity.handler.sendMessage(message);
    }
}
