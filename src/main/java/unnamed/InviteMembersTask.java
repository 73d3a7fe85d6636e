/*
 * Invites the given members to the activity's current group, looked up in MessageManager by group
 * id, and shows the outcome through an InviteResultToast on the UI thread. If a next-activity
 * extra names the group chat screen, that chat is opened for the same group. When the group is
 * unknown or the member list is null or empty, no invite or toast happens, but the closing steps
 * still run.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

import java.util.ArrayList;

/**
 * 邀请成员线程
 */
public class InviteMembersTask implements Runnable {
    final ContactMsgCenterActivity activity;
    final ArrayList members;

    public InviteMembersTask(ContactMsgCenterActivity activity, ArrayList mems) {
        this.activity = activity;
        members = mems;
    }

    @Override
    public void run() {
        GroupChatInfo group = MessageManager.getInstance().getGroupInfo(ContactMsgCenterActivity.getGroupId(activity));
        boolean result = false;
        if (group != null) {
            if (members != null && members.size() > 0) {
                result = group.inviteMembers(members);
                final boolean res = result;
                activity.runOnUiThread(new InviteResultToast(this, res));
            }
        }
        // 返回群聊
        if (activity.getIntent().hasExtra("nextactivity")) {
            String nextActivityName = activity.getIntent().getStringExtra("nextactivity");
            if (IMGroupMessageListActivity.class.getName().equals(nextActivityName)) {
                Intent intent = new Intent(activity,
                        IMGroupMessageListActivity.class);
                intent.putExtra("data", ContactMsgCenterActivity.getGroupId(activity));
                activity.startActivity(intent);
            }
        }
        // Finishing the activity, clearing the shared selection and sending 9999 to dataHandler
        // run on every path, whether or not an invite was sent.
        activity.finish();
        SelectionManager.getInstance().clearSelection();
        activity.dataHandler.sendEmptyMessage(9999);
    }
}
