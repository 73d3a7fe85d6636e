/*
 * Sorts incoming private-chat messages. Three fixed server bodies report that a sent message
 * reached the server, arrived at its recipient or was read, and bodies starting with
 * "m1_feedback_msg" are swallowed without reply. Any other body becomes a stored message unless
 * its id is already in the thread, in which case only a feedback reply is sent.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

import org.jivesoftware.smack.packet.Message;

public class P2PChatMsgDealer extends ChatMsgDealer {
	
	/**
	 * 处理所有私聊的消息
	 * @param message
	 */
	public void handleP2PMessage(Message message) {
		//本地的用户名
		final String username = ConnectionManager.getInstance().getUsername();
		
		// The thread key is the sender's name before "@".
		String fromUser = message.getFrom().split("@")[0];
		
		String msgBody = OnconIMMessage.getMsgBody(message);
		
		// Bodies are compared after trimming; the read receipt differs from the arrival receipt
		// only by its "|||subtype=1" suffix.
		if (msgBody.trim().equals("server_feedback_msg@@@ralreno-oncon@@@v1.0")) {
			//发送成功，已在服务器上
			MsgSender.getInstance().sendSuccess(fromUser, message);
		} else if (msgBody.trim().equals("server_feedback_client_msg@@@ralreno-oncon@@@v1.0")) {
			//发送成功，已经被目的客户端接收
			arrivedSuccess(fromUser, message);
		} else if (msgBody.trim().equals("server_feedback_client_msg@@@ralreno-oncon@@@v1.0|||subtype=1")) {
			//此消息在聊天中已读
			readed(fromUser, message);
		} else if (msgBody.startsWith("m1_feedback_msg")) {// 对方客户端的回执（送达、已读），不是消息，不再回应
			// //此消息在隐私聊天中存在  消耗
		} else {
			
			//对方的回复，其他客户端的回复
			SIXmppMessage xmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
			
			boolean isNeedToFeedback = true;
			
			// A message from the local username is treated as one the user sent: it is filed under
			// the recipient's thread and sends no feedback.
			if (xmppMessage.from.equals(username)) {
				//发出去的消息
				xmppMessage.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
				// 发出去的消息的状态不应该是等待发送
				xmppMessage.status = SIXmppMessage.SendStatus.STATUS_SENT;
				fromUser = message.getTo().split("@")[0];
				isNeedToFeedback = false;
			}
			
			// Duplicate check by message id within that thread.
			SIXmppMessage tempXmppMessage = IMDataDB.getInstance().queryMessageOfThreadById(fromUser, xmppMessage.id);
			if (tempXmppMessage != null) {
				this.sendFeedbackMessage(message);
			} else {
				handleMessage(message, xmppMessage, false, isNeedToFeedback);
			}
		}
	}

}
