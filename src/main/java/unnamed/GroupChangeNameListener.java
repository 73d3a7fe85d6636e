/*
 * Listens to group manager events for the rename screen and acts on only two of them. A rename is
 * sent as message 1, carrying the new name, to the activity's handler, so the screen updates on
 * that handler's thread. Leaving the group the screen edits closes the screen. All other callbacks
 * do nothing.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.app.im.ui.IMGroupChangeNameActivity;

import java.util.ArrayList;

public class GroupChangeNameListener implements SIXmppGroupManagerListener {
	final IMGroupChangeNameActivity activity;
	
	public GroupChangeNameListener(IMGroupChangeNameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void queryMember(String groupId) {}
	
	@Override
	public void removeMember(String groupId, String memberId) {}
	
	@Override
	public void updRoleType(String groupId, String memberId, SIXmppGroupInfo.RoleType roleType) {}
	
	@Override
	public void updGroupName(String groupId, String newName) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = newName;
		IMGroupChangeNameActivity.getHandler(activity).sendMessage(msg);
	}
	
	@Override
	public void leaveGroup(String groupId, String userId) {
		// The null check comes first because equals is called on the activity's id; leave events
		// for other groups are ignored.
		if(groupId != null && IMGroupChangeNameActivity.getGroupId(activity).equals(groupId)){
			activity.finish();
		}
	}
	
	@Override
	public void joinNewGroup(SIXmppGroupInfo groupInfo) {}
	
	@Override
	public void joinMember(String groupId, ArrayList<String> members) {}
}
