/*
 * Dismisses the dialog and posts message 7 to the login activity's UI handler, which carries on
 * with the confirmed action.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.ralreno.oncon.activity.BaseLoginActivity;

public class LoginConfirmListener implements DialogInterface.OnClickListener {

    final BaseLoginActivity activity;

    public LoginConfirmListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Message msg = Message.obtain();
        msg.what = 7;
        activity.mUIHandler.sendMessage(msg);
    }
}
