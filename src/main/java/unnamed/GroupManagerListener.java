/*
 * Listens for group events pushed by the messaging layer and acts only on those for the group
 * shown on the settings screen. On a matching group id, each callback posts UI-handler codes: 10
 * for a role change or a newly joined group, and 10 then 11 for a member removal, a join or a
 * member query. A rename posts 2 with the new name, and leaving the group finishes the screen.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

import java.util.ArrayList;

public class GroupManagerListener implements SIXmppGroupManagerListener {

    final IMGroupSettingActivity activity;

    public GroupManagerListener(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void removeMember(String s, String s1) {
        // The activity's group id is the receiver of equals, so a null event id simply does not
        // match, and events for other groups are ignored.
        if (IMGroupSettingActivity.getGroupId(activity).equals(s)) {
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(10);
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(11);
        }
    }

    @Override
    public void leaveGroup(String s, String s1) {
        if (IMGroupSettingActivity.getGroupId(activity).equals(s)) {
            // finish() is called straight from this callback, so it runs on whichever thread
            // delivers the event.
            activity.finish();
        }
    }

    @Override
    public void joinNewGroup(SIXmppGroupInfo groupInfo) {
        // Here the id is read from the group info's groupid field rather than from a string
        // argument.
        if (IMGroupSettingActivity.getGroupId(activity).equals(groupInfo.groupid)) {
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(10);
        }
    }

    @Override
    public void joinMember(String s, ArrayList<String> arrayList) {
        if (IMGroupSettingActivity.getGroupId(activity).equals(s)) {
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(10);
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(11);
        }
    }

    @Override
    public void updGroupName(String s, String s1) {
        if (IMGroupSettingActivity.getGroupId(activity).equals(s)) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = s1;
            IMGroupSettingActivity.getUiHandler(activity).sendMessage(msg);
        }
    }

    @Override
    public void updRoleType(String s, String s1, SIXmppGroupInfo.RoleType roleType) {
        if (IMGroupSettingActivity.getGroupId(activity).equals(s)) {
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(10);
        }
    }

    @Override
    public void queryMember(String s) {
        if (IMGroupSettingActivity.getGroupId(activity).equals(s)) {
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(10);
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(11);
        }
    }

}
