/*
 * Builds a join request for the activity's group from the current account's username and the typed
 * reason, and sends it with group_join. The int result is posted to the activity's handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.JoinGroupActivity;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;

public class JoinGroupTask implements Runnable {
    final JoinGroupActivity activity;
    public JoinGroupTask(JoinGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int result;
        SIXmppGroupJoinInfo i = new SIXmppGroupJoinInfo();
        i.groupId = JoinGroupActivity.getGroupId(activity);
        i.joiner = AccountManager.getInstance().getUsername();
        i.joinReason = JoinGroupActivity.getReasonEdit(activity).getText()
                .toString();
        result = i.group_join();

        // A what of 0 marks the message, and the handler reads the outcome from arg1.
        Message m = new Message();
        m.what = 0;
        m.arg1 = result;
        JoinGroupActivity.getHandler(activity).sendMessage(m);
    }

}
