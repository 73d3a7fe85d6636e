/*
 * Processes one incoming message. It can store the message in IMDataDB, then tells MsgManager
 * about it, then can answer the server with a feedback message. Arrival and read receipts pass the
 * stanza id and a status to OnconIMCore.termSendErrThread, then hand the receipt to MsgManager.
 * Subclasses override getOnconId and handleMessage to deal with their own message kinds.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

public class BaseMsgDealer {

    public void handleReceivedMessage(String fromId, String fromName, SIXmppMessage six_msg, Message msg, boolean saveDBFlag, SIXmppThreadInfo.Type type, boolean notifyFlag) {

        // If any of these is null, the method returns at once: nothing is stored, no one is
        // notified and no feedback is sent.
        if (fromId == null || six_msg == null || msg == null){
            return;
        }

        if (saveDBFlag) {
            IMDataDB.getInstance().insertMessage(fromId, fromName, six_msg, type);//存储消息
        }
        // Listeners are notified even when saveDBFlag is false, so a message can be shown without
        // being stored.
        MsgManager.notifyReceiveMessage(fromId, six_msg);//通知消息
        // notifyFlag only decides whether feedback is sent. It does not affect the notification
        // above.
        if (notifyFlag) {
            sendFeedbackMessage(msg);//回应feedback消息
        }
    }

    /**
     * 向服务器返回feedback消息
     */
    public void sendFeedbackMessage(Message message) {
        MsgSender.getInstance().sendFeedbackMessage(message);
    }

    public void arrivedSuccess(String from, Message msg) {
        OnconIMCore.getInstance().termSendErrThread(msg.getStanzaId(), SIXmppMessage.SendStatus.STATUS_ARRIVED);
        MsgManager.getInstance().arrivedSuccess(from, msg);
    }

    public void sendReadMessage(String jid, String msgId, boolean sendToSender) {
        MsgSender.getInstance().sendReadMessage(jid, msgId, sendToSender);
    }

    public void readed(String from, Message msg) {
        OnconIMCore.getInstance().termSendErrThread(msg.getStanzaId(), SIXmppMessage.SendStatus.STATUS_READED);
        MsgManager.getInstance().readed(from, msg);
    }

    public void setNewMsgFlag(SIXmppMessage sixMessage) {
        // A message from the logged-in user always gets "0". Any other message gets "1" only when
        // onconArrived is exactly "0". For example, a message from "bob" with onconArrived "0"
        // gets "1". sixMessage.from must not be null.
        sixMessage.newMsgFlag = sixMessage.from.equals(ConnectionManager.getInstance().getUsername()) ? "0" : ("0".equals(sixMessage.onconArrived) ? "1" : "0");
    }

    /**
     * 扩展消息所属的会话ID，由按扩展类型处理消息的子类给出
     */
    public String getOnconId(HashMap<String, String> map) {
        // The base class belongs to no conversation and returns an empty string.
        return "";
    }

    /**
     * 处理一条已解析出扩展参数的扩展消息；子类不处理时只回应feedback
     */
    public void handleMessage(Message msg, HashMap<String, String> map) {
        sendFeedbackMessage(msg);
    }

}
