/*
 * Sends a join request for the activity's group. The joiner is the current account's username and
 * the reason is the text typed into the activity's edit field. The outcome goes to the activity's
 * handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.JoinGroupFromDepartmentActivity;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;

public class JoinGroupFromDepartmentTask implements Runnable {
    final JoinGroupFromDepartmentActivity activity;
    public JoinGroupFromDepartmentTask(JoinGroupFromDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int result;
        SIXmppGroupJoinInfo i = new SIXmppGroupJoinInfo();
        i.groupId = JoinGroupFromDepartmentActivity.getGroupId(activity);
        i.joiner =AccountManager.getInstance().getUsername();
        i.joinReason = JoinGroupFromDepartmentActivity.getReasonEdit(activity).getText()
                .toString();
        // group_join returns an int result code, which is passed unchanged in arg1 of a message
        // whose what is 0.
        result =  i.group_join();

        Message m = new Message();
        m.what = 0;
        m.arg1 = result;
        JoinGroupFromDepartmentActivity.getHandler(activity).sendMessage(m);
    }
}
