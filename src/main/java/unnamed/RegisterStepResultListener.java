/*
 * Turns a login result into a message for RegisterActivity1's handler, which it reaches through
 * the owning listener's task and its activity.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.BaseRegisterActivity2;
import com.ralreno.oncon.activity.RegisterActivity1;

class RegisterStepResultListener implements BaseRegisterActivity2.LoginResultListener {

    final SendVerifyCodeDialogListener owner;

    RegisterStepResultListener(SendVerifyCodeDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginResult(String status, String msg, AccountManager dataMap) {
        Message message = Message.obtain();

        // Status "1" sends what 7; "-2" sends what 6 with msg as obj; any other status still sends
        // a message, with what left at 0 by Message.obtain.
        if ("1".equals(status)) {
            message.what = 7;
        } else if ("-2".equals(status)) {
            message.what = 6;
            message.obj = msg;
        }
        RegisterActivity1.getHandler(owner.task.activity).sendMessage(message);
    }
}
