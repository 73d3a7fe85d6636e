/*
 * Applies group events to the group records the manager keeps in memory. Member, name and role
 * events edit the cached record in place and do nothing when the group is not cached. Joining a
 * new group stores a fresh record and changes the session type for that id from P2P to GROUP.
 * Leaving removes the record, the session and the unread count. A member query reloads owners and
 * members from the history store into the cached record.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;

import java.util.ArrayList;

/**
 * 群聊事件监听器，负责处理群聊相关的所有回调事件。
 * 包括成员变更、群信息更新、角色变更等。
 */
class GroupEventListener implements SIXmppGroupManagerListener {

    /** 所属的消息管理器实例 */
    final MessageManager manager;

    /**
     * 构造函数。
     *
     * @param manager 消息管理器实例
     */
    GroupEventListener(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void joinMember(String groupid, ArrayList<String> members) {
        GroupChatInfo groupInfo = manager.getGroupInfo(groupid);
        if (groupInfo != null) {
            if ((members != null) && (members.size() > 0)) {
                for (String member : members) {
                    groupInfo.addMember(member);
                }
            }
        }
    }

    @Override
    public void removeMember(String groupid, String id) {
        GroupChatInfo groupInfo = manager.getGroupInfo(groupid);
        if (groupInfo != null) {
            groupInfo.removeMember(id);
        }
    }

    @Override
    public void leaveGroup(String groupid, String id) {
        String groupName;
        SIXmppGroupInfo groupInfo = manager.getGroupInfo(groupid);
        if ((groupInfo != null) && TextUtils.isEmpty(id)) {
            groupName = groupInfo.name;
        }
        // These three removals run whatever the lookup found, so a leave event for an uncached
        // group still clears its session and its unread count.
        manager.removeGroupInfo(groupid);
        manager.removeThread(groupid);
        MessageNotifier.getInstance().clearUnread(groupid);
    }

    @Override
    public void joinNewGroup(SIXmppGroupInfo groupInfo) {
        manager.updateGroupInfo(new GroupChatInfo(groupInfo));
        // Asks the manager to change the session for this group id from the P2P type to the GROUP
        // type.
        manager.updateThreadType(groupInfo.groupid, ChatSession.SessionType.P2P, ChatSession.SessionType.GROUP);
    }

    @Override
    public void updGroupName(String groupid, String groupname) {
        GroupChatInfo groupInfo = manager.getGroupInfo(groupid);
        if (groupInfo != null) {
            groupInfo.name = groupname;
        }
    }

    @Override
    public void updRoleType(String groupid, String id, SIXmppGroupInfo.RoleType roleType) {
        GroupChatInfo groupInfo = manager.getGroupInfo(groupid);
        if (groupInfo != null) {
            // Owners and members are kept in separate lists: becoming owner moves the id from
            // members to owners, and becoming member moves it back. The contains checks keep
            // duplicates out of the target list, and any other role type changes nothing.
            if (SIXmppGroupInfo.RoleType.TYPE_OWNER.ordinal() == roleType.ordinal()) {
                if (!groupInfo.owners.contains(id)) {
                    groupInfo.owners.add(id);
                }
                groupInfo.members.remove(id);
            } else if (SIXmppGroupInfo.RoleType.TYPE_MEMBER.ordinal() == roleType.ordinal()) {
                if (!groupInfo.members.contains(id)) {
                    groupInfo.members.add(id);
                }
                groupInfo.owners.remove(id);
            }
        }
    }

    @Override
    public void queryMember(String groupid) {
        SIXmppGroupInfo groupInfo = manager.historyManager.getGroupById(groupid);
        if (groupInfo != null) {
            GroupChatInfo targetInfo = manager.getGroupInfo(groupid);
            if (targetInfo != null) {
                // Locks the cached record while both lists are cleared and refilled, so code
                // synchronizing on the same record never sees them half-replaced.
                synchronized (targetInfo) {
                    targetInfo.owners.clear();
                    targetInfo.owners.addAll(groupInfo.owners);
                    targetInfo.members.clear();
                    targetInfo.members.addAll(groupInfo.members);
                }
            }
        }
    }
}
