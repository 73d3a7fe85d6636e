/*
 * Handles intercom-management messages by building a thread description from the body fields: the
 * target id and thread type come from "confno", the count from "count" and the member list from
 * "meblist". When opt is "0", the message is stored and announced once per message id. When opt is
 * "1", listeners are told that the members changed, or that the intercom ended when the count is
 * zero.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.IntercomManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

public class IntercomMNGMsgDealer extends BaseMsgDealer {
	
	/**
	 * 处理对讲管理的消息
	 * @param xmppMessage
	 * @param message
	 */
	public void handleMessage(SIXmppMessage xmppMessage, Message message) {
		
		//本机的用户名
		String username = ConnectionManager.getInstance().getUsername();
		
		String body = message.getBody().trim();
		
		SIXmppThreadInfo thread = new SIXmppThreadInfo();
		
		HashMap<String, String> extMap = OnconIMMessage.parseExtMsg(body);
		
		String opt = extMap.get("opt");
		
		
		String confno = extMap.get("confno");
		// Removes the local username and the separators, so with username "alice" a confno of
		// "alice&bob" becomes "bob"; "&amp;" is removed before "&" so that no "amp;" is left
		// behind.
		String targetId = confno.replace(username, "").replace("&amp;", "").replace("&", "");
		
		// A confno that contains the local username is treated as a two-party thread, otherwise as
		// a group.
		if (confno.indexOf(username) >= 0) {
			thread.type = SIXmppThreadInfo.Type.P2P;
		} else {
			thread.type = SIXmppThreadInfo.Type.GROUP;
		}
		
		thread.username = targetId;
		
		// A missing count means zero; a present count must be numeric or parseInt throws.
		if (extMap.containsKey("count")) {
			thread.intercomCount = Integer.parseInt(extMap.get("count"));
		} else {
			thread.intercomCount = 0;
		}
		
		String[] members = null;
		if (extMap.containsKey("meblist")) {
			// Members are separated by "#", for example "alice#bob".
			members = extMap.get("meblist").split("#");
		} else {
			members = new String[] {};
		}
		
		ArrayList<String> intercomMembers = new ArrayList<String>();
		int count = members.length;
		for (int i = 0; i < count; ++i) {
			intercomMembers.add(members[i]);
		}
		
		thread.intercomMembers = intercomMembers;
		
		//发起对讲
		if ("0".equals(opt)) {
			//对于重复发送的对讲消息，不在提醒
			SIXmppMessage tempXmppMessage = IMDataDB.getInstance().queryMessageOfThreadById(targetId, xmppMessage.id);
			// A message id already stored in this thread is ignored, so repeats trigger no second
			// alert. The first listed member is taken as the initiator, which decides whether the
			// message counts as sent or received.
			if (tempXmppMessage == null) {
				//如果第一个对讲的成员是自己，则说明发起对讲的是自己
				if (thread.intercomMembers.get(0).equals(username)) {
					xmppMessage.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
					xmppMessage.from = username;
				} else {
					xmppMessage.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
					xmppMessage.from = thread.intercomMembers.get(0);
				}
				xmppMessage.status = SIXmppMessage.SendStatus.STATUS_ARRIVED;
				
				// This type is decided by whether confno contains "&", not by the username check
				// above; it stays null when confno is empty.
				SIXmppThreadInfo.Type type = null;
				if (!TextUtils.isEmpty(confno)) {
					if (confno.indexOf("&") > -1) {
						type = SIXmppThreadInfo.Type.P2P;
					} else {
						type = SIXmppThreadInfo.Type.GROUP;
					}
				}
				
				this.setNewMsgFlag(xmppMessage);
				
				//插入消息到消息表中
				IMDataDB.getInstance().insertMessage(targetId, targetId, xmppMessage, type);
				//对讲消息，直接为已送达状态
				IMDataDB.getInstance().updateMessageStatusArrived(targetId, xmppMessage.id);
				
				//通知有新的对讲消息
				IntercomManager.notifyNewIntercom(thread, xmppMessage);
			}
		}
		//更新对讲成员
		else if ("1".equals(opt)) {
			//如果不存在了，则通知结束
			if (thread.intercomCount == 0) {
				// A count of zero means no one is left, so the intercom is reported as ended.
				IntercomManager.notifyDestoryIntercom(thread);
			} else {
				IntercomManager.notifyUpdIntercomMems(thread);
			}
		}
	}
}
