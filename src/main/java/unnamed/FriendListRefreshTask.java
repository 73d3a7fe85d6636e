/*
 * Posts the given list to the friend activity's handler as message 3. Then, in finally, it hides
 * the progress dialog on the UI thread through FriendListRefreshUiUpdater.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.FriendActivity;

import java.util.ArrayList;

public class FriendListRefreshTask implements Runnable {
    final FriendActivity activity;
    final ArrayList list;
    public FriendListRefreshTask(FriendActivity friendActivity, ArrayList accountData) {
        this.activity = friendActivity;
        this.list = accountData;
    }

    @Override
    public void run() {
        try {
            Message msg = Message.obtain();
            msg.obj = list;
            msg.what = 3;
            // The list object itself is passed in obj, so the handler sees the same list the task
            // was built with.
            FriendActivity.getMessageHandler(activity).sendMessage(msg);

        } catch (Exception e) {
            Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
        } finally {
            // Runs in finally, so the dialog is hidden even if obtaining or sending the message
            // threw.
            activity.runOnUiThread(new FriendListRefreshUiUpdater(this));
        }
    }
}
