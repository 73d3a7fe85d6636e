/*
 * Background job that sends a new nickname for an account through
 * OnconServiceClient.updateNickname. It posts the ApiResult to the ModifyNickActivity handler as
 * message 1. A null result sends no message, so the activity gets no reply in that case.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.ModifyNickActivity;
import com.ralreno.oncon.application.MyApplication;

public class NickUpdateTask implements Runnable {

    final ModifyNickActivity activity;

    final String account;

    final String nick;

    public NickUpdateTask(ModifyNickActivity activity, String account, String nick) {
        this.activity = activity;
        this.account = account;
        this.nick = nick;
    }

    @Override
    public void run() {
        OnconServiceClient client = new OnconServiceClient(MyApplication.getInstance());
        ApiResult result = client.updateNickname(account, nick);
        if (result != null) {
            Message msg = ModifyNickActivity.getHandler(activity).obtainMessage();
            msg.what = 1;
            msg.obj = result;
            ModifyNickActivity.getHandler(activity).sendMessage(msg);
        }
    }

}
