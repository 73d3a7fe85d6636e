/*
 * Handles group-management messages by reading the key/value fields of the message body and acting
 * on the "opt" field. For "invite" or "agree" it adds the local user and the listed members to the
 * group, stores the group and notifies listeners. For "kick" it either leaves and deletes the
 * group, when the local user is among the removed members, or removes each other member. Whatever
 * the operation did, and even if it threw, the message is finally stored through
 * handleReceivedMessage under the group id, with the feedback flag that the operation step set.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.SIChatManager;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupMNGMsgDealer extends BaseMsgDealer {

	/**
	 * 处理群管理的消息
	 * @param message
	 */
	public void handleGroupMNGMsg(Message message) {
		// Stays false for unknown operations and for a kick that removes only the local user.
		boolean isNeedToFeedback = false;
		
		String body = message.getBody().trim();
		
		SIXmppMessage xmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
		
		HashMap<String, String> extMap = OnconIMMessage.parseExtMsg(body);
		
		String roomJID = extMap.get("roomJID");
		//去掉@符号后的信息
		roomJID = roomJID.split("@")[0];
		
		String memberJID = extMap.get("memberJID");
		String opt = extMap.get("opt");
		String userJId = extMap.get("userJID");//是哪个用户操作的
		
		// Defaults to an empty string so that the equals checks in handleJoinGroupMessage compare
		// against a non-null value.
		String thdappid = "";
		if (extMap.containsKey("thdappid")) {
			thdappid = extMap.get("thdappid");
		}
		
		String thdroomid = "";
		if (extMap.containsKey("thdroomid")) {
			thdroomid = extMap.get("thdroomid");
		}
		
		try {
			// Members are joined by "&&", so "alice&&bob" gives two entries.
			String[] members = memberJID.split("&&");
			
			// "invite" and "agree" are matched ignoring case, while "kick" below must match
			// exactly.
			if (opt.equalsIgnoreCase("invite") || opt.equalsIgnoreCase("agree")) {//被邀请入群 或者是 直接被加入进去
				isNeedToFeedback = true;
				handleJoinGroupMessage(roomJID, userJId, members, thdappid, thdroomid);
			} else if (opt.equals("kick")) {
				SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(roomJID);
				String groupName = "";
				if (group != null) {
					groupName = group.name;
				}
				// The group name is appended as an extra "groupname=" field so that the stored
				// message carries it; it is empty when the group is not stored locally.
				xmppMessage.textContent += ("|||" + "groupname=" + groupName);
				isNeedToFeedback = false;
				for (String member : members) {
					//如果是自己被踢出群，就发送退群
					if (member.equals(ConnectionManager.getInstance().getUsername())) {
						//退出群
						MultiUserChat muc = SIChatManager.getInstance().getGroupChatWithAdd(roomJID);
						muc.leave();
						GroupManager.notifyLeaveGroup(roomJID, groupName);
						
						//删除本地群聊记录
						IMDataDB.getInstance().group_deleteGroup(roomJID);
					} else {
						// Set to true once any member other than the local user is removed.
						isNeedToFeedback = true;
						GroupManager.notifyRemoveMember(roomJID, member);
						IMDataDB.getInstance().group_kickMember(roomJID, member);
					}
				}
			}
		} catch (Exception ex) {
			// Errors are only logged, so the message below is still stored.
			Log.e(Constants.LOG_TAG, ex.getMessage(), ex);
		}
		
		//处理接收到的消息，插入到本地数据库，并发送提醒
		this.handleReceivedMessage(roomJID, roomJID, xmppMessage, message, isNeedToFeedback, SIXmppThreadInfo.Type.GROUP, true);
	}
	
	/**
	 * 处理入群的消息
	 * @param groupid 群ＩＤ
	 * @param memberid 是哪个用户新设置的入群操作
	 * @param members 被加入的成员或新成员
	 * @param thdappid 三方应用ID
	 * @param thdroomid 三方应用中的房间ID 
	 */
	public void handleJoinGroupMessage(String groupid, String memberid, String[] members, String thdappid, String thdroomid) {
		// The chat is fetched first so that its subject can name a group not yet stored locally.
		MultiUserChat muc = SIChatManager.getInstance().getGroupChatWithAdd(groupid);

		boolean isDetailChanged = false;
		boolean isExist = true;

		SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(groupid);
		// An unknown group is built from scratch and marked as not existing, which later picks the
		// new-group notification and the join.
		if (group == null) {
			isExist = false;
			group = new SIXmppGroupInfo();
			group.groupid = groupid;
			group.name = TextUtils.isEmpty(muc.getSubject()) ? "" : muc.getSubject();
		}
		// If the local user sent the invite, they are recorded as an owner, added only once;
		// otherwise the local user is added as a member.
		if (ConnectionManager.getInstance().getUsername().equalsIgnoreCase(memberid)) {//自己邀请
			if (!group.owners.contains(memberid)) {
				group.owners.add(memberid);
			}
		} else {
			group.addMember(ConnectionManager.getInstance().getUsername());
		}
		// A change in either third-party id counts as a detail change, which announces the group
		// as new even if it already existed.
		if (!thdappid.equals(group.thdappid)) {
			group.thdappid = thdappid;
			isDetailChanged = true;
		}
		if (!thdroomid.equals(group.thdroomid)) {
			group.thdroomid = thdroomid;
			isDetailChanged = true;
		}
		
		// Collects the added members for the join-member notification.
		ArrayList<String> list = new ArrayList<String>();
		if (members != null && members.length > 0) {
			for (String member : members) {
				group.addMember(member);
				list.add(member);
			}
		}
		
		GroupManager.initMUC(muc, group.groupid);
		
		IMDataDB.getInstance().group_insertGroup(group);
		GroupManager.chatroom_members_query2(group);
		
		//如果三方应用信息有变动
		if (isDetailChanged) {
			GroupManager.notifyJoinNewGroup(group);
		} else {
			//如果三方应用信息无变化
			if (isExist) {
				GroupManager.notifyJoinMember(group.groupid, list);
			} else {
				GroupManager.notifyJoinNewGroup(group);
			}
		}
		
		// The room is joined only for a group created here; a failed join is logged, and by then
		// the group is already stored.
		if (!isExist) {
			try {
				muc.join(ConnectionManager.getInstance().getIMNameInGroup());
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}
		}
	}

}
