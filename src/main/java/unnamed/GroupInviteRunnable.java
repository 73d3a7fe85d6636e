/*
 * Invites the given members to an existing group chat and reports success or failure through a
 * toast on the UI thread. It then opens the group's message list and sends message 9999 to the
 * activity's handler.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.CreateGroupActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

import java.util.ArrayList;

/**
 * 邀请成员runnable
 */
public class GroupInviteRunnable implements Runnable {
    final CreateGroupActivity activity;
    final String groupId;
    final ArrayList members;
    public GroupInviteRunnable(CreateGroupActivity activity, String groupId, ArrayList members) {
        this.activity = activity;
        this.groupId = groupId;
        this.members = members;
    }

    @Override
    public void run() {
        GroupChatInfo groupChatInfo = MessageManager.getInstance().getGroupInfo(groupId);
        // With no group info, or a null or empty member list, no invite is attempted and no toast
        // appears, but the message list still opens and 9999 is still sent.
        if (groupChatInfo != null && members != null && members.size() > 0) {
            boolean invite = groupChatInfo.inviteMembers(members);
            // The toast is posted to the UI thread, while the code below continues on this thread
            // without waiting for it.
            activity.runOnUiThread(new InviteResultRunnable(this, invite));
        }
        Intent intent = new Intent(activity, IMGroupMessageListActivity.class);
        intent.putExtra("data", groupId);
        activity.startActivity(intent);
        CreateGroupActivity.getHandler(activity).sendEmptyMessage(9999);
    }
}
