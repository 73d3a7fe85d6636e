/*
 * Handles messages of the groupchat type and ignores all other types. If a message cannot be
 * converted, or is a duplicate, it is only acknowledged. Receipts that come back through the
 * group, and server feedback bodies, are dropped without a reply. A message echoed back from the
 * logged-in user that is already stored gets its send time updated, a read notice, and is marked
 * as arrived. If it is not stored yet, it is saved as a sent message. New messages from others go
 * to ChatMsgDealer.handleMessage with the group flag set.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.util.TimeUtils;

import org.jivesoftware.smack.packet.Message;

/**
 * 功能：处理群里聊天消息
 */
public class GroupChatMsgDealer extends ChatMsgDealer {

    public void handleGroupMessage(Message message) {
        String username = ConnectionManager.getInstance().getUsername();
        // For group messages, the local part of the sender JID is the group id.
        String groupId = message.getFrom().split("@")[0];
        if (message.getType() == Message.Type.groupchat) {
              SIXmppMessage sixMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE, true);
            if (sixMessage == null) {
                sendFeedbackMessage(message);
                return;
            }
            // Returns before any feedback, because answering a receipt would produce another
            // receipt.
            if (OnconIMMessage.getMsgBody(message).startsWith("m1_feedback_msg")) {// 群里转回来的回执，不是消息，不再回应
                return;
            }
            if (sixMessage.from.equals(username)) {
                if (IMDataDB.getInstance().queryMessageOfThreadById(groupId, sixMessage.id) != null) {
                    long sendtime = OnconIMMessage.getMessageSendTime(message);
                    // A send time of 0 means none was found, so the stored time is left unchanged.
                    if (sendtime != 0) {
                        sixMessage.time = TimeUtils.getStringByTime(sendtime);
                        IMDataDB.getInstance().updateMessageSendTime(groupId, message.getStanzaId(), sixMessage.time);
                    }
                    sendReadMessage(groupId, sixMessage.id,true);
                    arrivedSuccess(groupId, message);
                    return;
                } else {
                    // Passing notifyFlag as false stores the message without feedback. When the
                    // message is stored synchronously here, the duplicate check below then finds
                    // it and sends the feedback.
                    sixMessage.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
                    sixMessage.status = SIXmppMessage.SendStatus.STATUS_NULL;
                    handleMessage(message, sixMessage, true,false);
                    sendReadMessage(groupId, sixMessage.id, true);
                }
            }
            // Server feedback bodies are not chat content and are dropped without a reply.
            if (OnconIMMessage.getMsgBody(message).trim().equals("server_feedback_msg" + "@@@" + "ralreno-oncon" + "@@@" + "v1.0")
                    || OnconIMMessage.getMsgBody(message).trim().equals("server_feedback_client_msg" + "@@@" + "ralreno-oncon" + "@@@" + "v1.0")) {
                return;
            }
            // A message id that is already stored in this group is acknowledged again but not
            // processed a second time.
            if (IMDataDB.getInstance().queryMessageOfThreadById(groupId, sixMessage.id) != null) {//判断重复消息
                sendFeedbackMessage(message);
            } else {
                handleMessage(message, sixMessage, true,true);
            }
        }
    }
}
