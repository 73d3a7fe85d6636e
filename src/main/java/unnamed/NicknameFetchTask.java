/*
 * Runnable for a worker thread. It posts message 2 to MoreActivity's handler, asks the server for
 * the current account's nickname, and posts the result as message 1. Message 2 goes out before the
 * network call starts. A null result sends nothing further.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.MoreActivity;
import com.ralreno.oncon.application.MyApplication;

public class NicknameFetchTask implements Runnable {

    final MoreActivity activity;

    public NicknameFetchTask(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = MoreActivity.getHandler(activity).obtainMessage();
        msg.what = 2;
        MoreActivity.getHandler(activity).sendMessage(msg);
        OnconServiceClient client = new OnconServiceClient(MyApplication.getInstance());
        ApiResult result = client.getNickname(StringUtils2.normalize(AccountManager.getInstance()
                                .getAccount()));
        if (result != null) {
            msg = MoreActivity.getHandler(activity).obtainMessage();
            msg.what = 1;
            msg.obj = result;
            MoreActivity.getHandler(activity).sendMessage(msg);
        }
    }

}
