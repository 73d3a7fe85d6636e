package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;

/**
 * Looks up the group role off the UI thread. A null group leaves role "" so it takes the "3*"
 * path, while role "1" uses "2*". The progress dialog is hidden before startVideoCall.
 */
class GroupRoleCheckThread extends Thread {
    final CallDialogHelper owner;
    final String groupId;
    final String number;

    GroupRoleCheckThread(CallDialogHelper owner, String groupId, String number) {
        super();
        this.owner = owner;
        this.groupId = groupId;
        this.number = number;
    }

    @Override
    public void run() {
        try {
            SIXmppGroupInfo group = MessageManager.getInstance().getGroupInfo(this.groupId);
            String role = "";
            if (group != null) {
                role = group.check_chatroom_role();
            }
            ((BaseActivity) this.owner.context).runOnUiThread(new HideRoleCheckProgressThread(this));
            if ("1".equals(role)) {
                this.owner.startVideoCall(this.number, "2*" + this.groupId, ChatSession.SessionType.GROUP);
            } else {
                this.owner.startVideoCall(this.number, "3*" + this.groupId, ChatSession.SessionType.GROUP);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
            ((BaseActivity) this.owner.context).runOnUiThread(new HideRoleErrorProgressThread(this));
        }
    }
}
