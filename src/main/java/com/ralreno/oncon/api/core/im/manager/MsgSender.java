/*
 * Builds outgoing chat messages of many kinds, stores them locally, sends them over XMPP or, for
 * comma-separated recipient lists, over an HTTP interface, and also sends read notices, feedback
 * and presence. Each public sender fills a new SIXmppMessage from createMessage, either with a
 * "|||"-separated extended body or with file paths and sizes, and hands it to sendMessage(message,
 * ...). That method records the draft in IMDataDB, notifies MsgManager, parks the message in
 * tempMessageHashMap and queues a task on OnconIMCore. The package-private sendMessage(id, ...)
 * then turns the parked message into a Smack stanza or an HTTP call, and sendMessageError or
 * sendSuccess update the stored status. The singleton, the parked messages and the @-lists are
 * shared by message id across these calls.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.SIXmppMessage.Device;
import com.ralreno.oncon.api.SIXmppMessage.LinkMsgType;
import com.ralreno.oncon.api.SIXmppMessage.SendStatus;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.core.im.packet.DevicePacket;
import com.ralreno.oncon.api.core.util.network.StringUtils;
import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.api.util.TimeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Mode;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Singleton sender; mContext and mNetInterface are used here but not declared in this class.
 */
public class MsgSender extends BaseManager {

    /**
     * Lazily created single instance, guarded by obj when first built.
     */
    private static MsgSender instance = null;
    private final static Object obj = new Object();

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static MsgSender getInstance() {
        if (instance == null) {
            synchronized (obj) {
                if (instance == null) {
                    instance = new MsgSender();
                }
            }
        }
        return instance;
    }

    /**
     * Messages waiting for their send step, keyed by message id. They are put before a task is
     * queued and removed once sendMessage(id, ...) has finished with them. The map is synchronized
     * because callers add entries while the send steps read and remove them.
     */
    java.util.Map<String, SIXmppMessage> tempMessageHashMap =
            java.util.Collections.synchronizedMap(new HashMap<String, SIXmppMessage>());
    /** The members a group text message mentions (@), by message id; the stanza carries them. */
    private final java.util.Map<String, java.util.ArrayList<String>> atLists =
            new java.util.concurrent.ConcurrentHashMap<String, java.util.ArrayList<String>>();

    /**
     * Marks the message as a draft, or as an error when offline, and stores it when needDB is set.
     * It then notifies listeners and, when online, parks it and queues a MessageSendTask. The same
     * object is returned, and its status tells the caller whether it was rejected at once.
     */
    public SIXmppMessage sendMessage(SIXmppMessage message, boolean isRetry, boolean needDB, boolean isForward) {
        String messageId = message.id;
        // Resetting to draft lets a retried message that had failed go through the send path
        // again.
        message.status = SendStatus.STATUS_DRAFT;
        // Both the device network and the XMPP connection must be up; otherwise the message is
        // stored already in the error state.
        if (!NetworkStatusCheck.isNetworkConnected(mContext)
                || !ConnectionManager.getInstance().isConnected()) {
            message.status = SendStatus.STATUS_ERROR;
        }
        if (needDB) {
            message.needDB = true;
            IMDataDB db = IMDataDB.getInstance();
            // Looking the message up by thread (message.to) and id turns a resend of a stored
            // message into an update instead of a second row.
            if (db.queryMessageOfThreadById(message.to,
                    message.id) == null) {
                // A comma in the recipient means several recipients, e.g. "a,b" is stored as a
                // BATCH thread whatever chatType says.
                if (message.to.indexOf(",") > -1) {// multi chat
                    db.insertMessage(message.to,
                            message.to, message, Type.BATCH);
                } else {
                    db.insertMessage(message.to,
                            message.to, message, message.chatType);
                }
            } else {
                db.updateMessage(message.to,
                        message);
            }
        }
        MsgManager.notifyStatusChanged(message);
        if (NetworkStatusCheck.isNetworkConnected(mContext)
                && ConnectionManager.getInstance().isConnected()) {
            // Parked before the task is queued, so the later lookup by id in sendMessage(id, ...)
            // can find it.
            tempMessageHashMap.put(message.id, message);
            OnconIMCore.getInstance().execFThread(
                    new MessageSendTask(this, message, isForward, messageId, isRetry));
        } else if (Type.P2P == message.chatType) {
            ConnectionManager.getInstance().notifyStatusChanged(1);
            ConnectionManager.getInstance().wakeupHeartBeat();
        }
        return message;
    }

    /**
     * Builds the Smack stanza: the body comes from textContent, and the stanza id is the message
     * id. Group messages become groupchat stanzas addressed to the room at the conference domain;
     * all others are chat stanzas. Every stanza gets a DevicePacket extension, and it also gets an
     * AtPacket when an @-list is stored for the id.
     */
    private Message createSMACKMessage(SIXmppMessage sixmppMessage) {
        Message message = new Message();
        message.setBody(sixmppMessage.textContent);
        // Reusing the message id as stanza id lets sendSuccess(to, packet) find the stored row
        // through packet.getStanzaId(); only a message without an id gets a random UUID.
        if(TextUtils.isEmpty(sixmppMessage.id)) {
            message.setStanzaId(UUID.randomUUID().toString());
        }else {
            message.setStanzaId(sixmppMessage.id);
        }
        if (Type.GROUP == sixmppMessage.chatType) {
            message.setType(Message.Type.groupchat);
            message.setTo(sixmppMessage.to + "@"
                    + SIXmppAccout.conferenceDomain);
        } else {
            message.setType(Message.Type.chat);
        }
        DevicePacket devicePacket = new DevicePacket();
        message.addExtension(devicePacket);
        // An @-list exists only when the atList overload of sendTextMessage stored one under this
        // id.
        java.util.ArrayList<String> atList = sixmppMessage.id == null ? null : atLists.get(sixmppMessage.id);
        if (atList != null) {
            message.addExtension(new com.ralreno.oncon.api.core.im.packet.AtPacket(atList));
        }
        return message;
    }

    /**
     * Sends a built stanza through Smack, checking connectivity again because it may have changed
     * since the message was queued. A missing chat object or lost connection marks the message as
     * an error. A successful hand-off reports status 0 but leaves the message a draft; only
     * sendSuccess sets it to sent.
     */
    private void sendMessageBySmack(Message message, String to) {
        String messageId = message.getStanzaId();
        try {
            if (NetworkStatusCheck.isNetworkConnected(mContext)
                    && ConnectionManager.getInstance().isConnected()) {

                Object chatObject = null;
                // Group stanzas use the existing room object for the target; one-to-one stanzas
                // get a chat created for it.
                if (message.getType() == Message.Type.groupchat) {
                    chatObject = SIChatManager.getInstance().getGroupChat(to);
                } else {
                    chatObject = SIChatManager.getInstance().createChat(to);
                }

                if (chatObject != null) {
                    // A Chat carries one-to-one stanzas and a MultiUserChat carries room stanzas.
                    if (chatObject instanceof Chat) {
                        ((Chat) chatObject).sendMessage(message);
                    } else if (chatObject instanceof MultiUserChat) {
                        ((MultiUserChat) chatObject).sendMessage(message);
                    }
                    ConnectionManager.getInstance().notifyStatusChanged(0);
                } else {
                    sendMessageError(to, messageId);
                }

            } else {
                sendMessageError(to, messageId);
            }
        } catch (NotConnectedException e) {
            // A dropped connection during the send reports status 1 and is logged.
            ConnectionManager.getInstance().notifyStatusChanged(1);
            Log.e(Constants.LOG_TAG,
                    e.getMessage(), e);
        }

    }

    /**
     * Second send step for a parked message. On success the body is rebuilt and the message is
     * sent by chat type: P2P directly, GROUP after an optional rejoin of the room, BATCH through
     * the HTTP interface. Non-batch rows are then written back to the store. On failure the
     * message is marked as an error. The parked entry is removed at the end.
     */
    final void sendMessage(String messageId, boolean isSuccess, boolean isGroupRejoin) {
        SIXmppMessage message = tempMessageHashMap.get(messageId);
        if (isSuccess) {
            // textContent is replaced by what OnconIMMessage.genMsgBody builds from the message
            // fields, so the stored and sent body is that result, not the caller's text.
            message.textContent = OnconIMMessage.genMsgBody(message);
            // Comparing ordinals gives the same result as comparing the enum constants directly.
            if (Type.P2P.ordinal() == message.chatType.ordinal()) {
                sendMessageBySmack(createSMACKMessage(message),message.to);
            } else if (Type.GROUP.ordinal() == message.chatType.ordinal()) {

                // When a rejoin is asked for, the room is fetched or added first; if groupRejoin
                // returns false the message is marked as an error and nothing is sent.
                if(isGroupRejoin) {
                    MultiUserChat multiUserChat = SIChatManager.getInstance().getGroupChatWithAdd(message.to);
                    if(!GroupManager.getInstance().groupRejoin(multiUserChat)){
                        sendMessageError(message.to,message.id);
                        return;
                    }
                }
                sendMessageBySmack(createSMACKMessage(message),message.to);

            } else if (Type.BATCH.ordinal() == message.chatType.ordinal()) {
                // The HTTP call reports its result at once: a return of 0 marks the message as
                // sent, any other value marks it as an error.
                int ret = mNetInterface.m1_contact_p2p_send(message.id,
                        ConnectionManager.getInstance().getUsername(),
                        message.to, message.textContent);
                if (ret == 0) {
                    sendSuccess(message.to, message.id);
                } else {
                    sendMessageError(message.to, message.id);
                }
            }
            // Batch rows are not written back here because sendSuccess or sendMessageError has
            // already set their status by id.
            if (!(Type.BATCH.ordinal() == message.chatType.ordinal())) {
                IMDataDB.getInstance().updateMessage(message.to,message);
            }
        } else {
            // The row is written first and the error status after, so the error set by
            // sendMessageError is the last status stored.
            if (!(Type.BATCH.ordinal() == message.chatType.ordinal())) {
                IMDataDB.getInstance().updateMessage(message.to,message);
                sendMessageError(message.to, message.id);
            }else{
                sendMessageError(message.to, message.id);
            }
        }
        tempMessageHashMap.remove(messageId);
    }

    /**
     * Marks a stored message as failed. Only a DRAFT becomes ERROR, so a message already sent,
     * arrived or read keeps its status. Listeners are notified with the stored copy either way.
     * When no row or no status is found, nothing happens.
     */
    final void sendMessageError(String to,String id) {

        SIXmppMessage message = IMDataDB.getInstance().queryMessageOfThreadById(to,
                id);
        if (message != null && message.status != null) {
            if (message.status == SendStatus.STATUS_DRAFT) {
                message.status = SendStatus.STATUS_ERROR;
                IMDataDB.getInstance().updateMessageStatusError(to, id);
                // The chat type comes from the parked message. A one-to-one failure reports status
                // 1 and wakes the heartbeat; if the entry is already gone, that nudge is skipped.
                SIXmppMessage textMessage = tempMessageHashMap.get(id);
                if(textMessage != null && Type.P2P == textMessage.chatType){
                    ConnectionManager.getInstance().notifyStatusChanged(1);
                    ConnectionManager.getInstance().wakeupHeartBeat();
                }
            }
            MsgManager.notifyStatusChanged(message);
        }
    }

    /**
     * Marks a message as sent from its id alone and stops its error thread. The stored row is set
     * to sent whatever its previous status; exceptions are logged and not passed on.
     */
    public void sendSuccess(String to,String id){

        try {
            OnconIMCore.getInstance().termSendErrThread(id, SendStatus.STATUS_SENT);
            SIXmppMessage message = IMDataDB.getInstance().queryMessageOfThreadById(to,id);
            if(message != null){
                message.status = SendStatus.STATUS_SENT;
                IMDataDB.getInstance().updateMessageStatusSended(to, id);
                MsgManager.notifyStatusChanged(message);
            }
        } catch (Exception e) {
            Log.e(
                    Constants.LOG_TAG,
                    e.getMessage(),
                    e);
        }
    }

    /**
     * Handles a server confirmation carried by a stanza. It stops the error thread for the stanza
     * id, moves the stored message to sent unless it already arrived or was read, and takes the
     * send time from the packet. When no row exists, it only builds a temporary message from the
     * packet to notify listeners.
     */
    public void sendSuccess(String to,Message packet) {
        try {
            OnconIMCore.getInstance().termSendErrThread(packet.getStanzaId(), SendStatus.STATUS_SENT);
            SIXmppMessage message = IMDataDB.getInstance().queryMessageOfThreadById(to,packet.getStanzaId());
            long msgTime = OnconIMMessage.getMessageSendTime(packet);
            if (message != null) {
                // A later state is kept, e.g. a confirmation that comes after the read notice does
                // not push a READED message back to SENT.
                if (!(message.status.ordinal() == SendStatus.STATUS_ARRIVED
                        .ordinal() || message.status.ordinal() == SendStatus.STATUS_READED
                        .ordinal())) {
                    message.status = SendStatus.STATUS_SENT;
                }
                // A time of 0 means the packet carried no send time, so the local time set in
                // createMessage stays.
                if (msgTime != 0) {
                    message.time = TimeUtils
                            .getStringByTime(msgTime);
                    IMDataDB.getInstance().updateMessageSendTime(to,packet.getStanzaId(), message.time);
                }
                if (!(message.status.ordinal() == SendStatus.STATUS_ARRIVED
                        .ordinal() || message.status.ordinal() == SendStatus.STATUS_READED
                        .ordinal())) {
                    IMDataDB.getInstance().updateMessageStatusSended(to, packet.getStanzaId());
                }

            } else {
                // This message is not stored; it exists only so listeners learn about a sent
                // stanza that has no local row, and its time is 0 when the packet had none.
                message = new SIXmppMessage();
                message.id = packet.getStanzaId();
                message.from = ConnectionManager.getInstance().getUsername();
                message.to = to;
                message.textContent = packet.getBody();
                message.time = msgTime;
                message.status = SendStatus.STATUS_SENT;
            }
            MsgManager.notifyStatusChanged(message);
        } catch (Exception e) {
            Log.e(
                    Constants.LOG_TAG,
                    e.getMessage(),
                    e);
        }

    }

    /**
     * Common start of every outgoing message: a fresh UUID id, the current user as sender, Android
     * device, DRAFT status and the local time in milliseconds. A null type leaves chatType at its
     * SIXmppMessage default, which m1_contact_p2p_send uses for single recipients.
     */
    private SIXmppMessage createMessage(String to, ContentType contentType, Type type) {
        SIXmppMessage message = new SIXmppMessage();
        message.device = Device.DEVICE_ANDROID;
        message.from = ConnectionManager.getInstance().getUsername();
        message.id = java.util.UUID.randomUUID().toString();
        message.sourceType = SourceType.SEND_MESSAGE;
        message.status = SendStatus.STATUS_DRAFT;
        message.time = System.currentTimeMillis();
        message.to = to;
        message.contentType = contentType;
        if (type != null) {
            message.chatType = type;
        }
        return message;
    }

    /**
     * 发送公众号名片
     */
    public SIXmppMessage sendPublicAccountNameCardMessage(String to, String pubAccountId,
            String pubAccountName, Type type) {

        // Any empty required field returns null before anything is stored or sent.
        if (TextUtils.isEmpty(to) || TextUtils.isEmpty(pubAccountName)
                || TextUtils.isEmpty(pubAccountId)) {
            return null;
        }

        SIXmppMessage message = createMessage(to, ContentType.TYPE_PUBLICACCOUNT_NAMECARD, type);

        // Extended bodies are the fixed prefix followed by key=value pairs joined by "|||", e.g.
        // id "42" and name "News" end with "|||pubaccount_id=42|||pubaccount_name=News".
        message.textContent = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=19|||pubaccount_id="
                + pubAccountId + "|||pubaccount_name=" + pubAccountName;

        sendMessage(message, false, true, false);
        return message;
    }

    public SIXmppMessage sendImageTextMessage(String to, String title, String brief,
            String imgUrl, String detail_url, String pub_account, String author, Type type) {


        // imgUrl, pub_account and author are not checked; string concatenation writes a null one
        // as "null".
        if (TextUtils.isEmpty(to) || TextUtils.isEmpty(title) || TextUtils.isEmpty(brief)
            || TextUtils.isEmpty(detail_url)) {
            return null;
        }

        SIXmppMessage message = createMessage(to, ContentType.TYPE_IMAGE_TEXT, type);

        message.textContent = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=20|||title="
                + title + "|||brief=" + brief
                + "|||image_url=" + imgUrl
                + "|||detail_url=" + detail_url
                + "|||pub_account=" + pub_account
                + "|||author=" + author;

        sendMessage(message, false, true, false);
        return message;
    }

    public SIXmppMessage sendLinkMessage(String to, LinkMsgType linkMsgType,
            String title, String desc, String link, String img_url, String img_width,
            String img_height, String source,
            Type type) {

        // The link type and the to, title, desc and link fields are required; the image fields and
        // source are optional.
        if (linkMsgType == null || TextUtils.isEmpty(to) || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(desc) || TextUtils.isEmpty(link) ) {
            return null;
        }

        SIXmppMessage message = createMessage(to, ContentType.TYPE_LINK_MSG, type);

        // The subtype is the enum position plus one, e.g. the first LinkMsgType constant gives
        // "subtype=1"; optional fields go through StringUtils.repNull.
        message.textContent = new StringBuffer("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=27")
            .append("|||subtype=").append(linkMsgType.ordinal()+1)
            .append("|||title=").append(title)
            .append("|||desc=").append(desc)
            .append("|||link=").append(link)
            .append("|||img_url=").append(StringUtils.repNull(img_url))
            .append("|||img_width=").append(StringUtils.repNull(img_width))
            .append("|||img_height=").append(StringUtils.repNull(img_height))
            .append("|||source=").append(StringUtils.repNull(source)).toString();
        sendMessage(message, false, true, false);
        return message;
    }

    /**
     * 发送音乐消息
     */
    public SIXmppMessage sendMusicMessage(String to, String songId, String songName, String singer,
            String songPath, String bigImgPath, String smallImgPath, Type type) {

        // Only null is rejected here, so empty strings pass, unlike the TextUtils checks of the
        // senders above.
        if (to == null || songId == null || songName == null || singer == null
                || songPath == null || bigImgPath == null || smallImgPath == null) {
            return null;
        }
        SIXmppMessage message = createMessage(to, ContentType.TYPE_MUSIC, type);

        message.textContent = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=11|||songId="
                + songId + "|||songName=" + songName + "|||singer="
                + singer + "|||songPath=" + songPath + "|||bigImgPath="
                + bigImgPath + "|||smallImgPath=" + smallImgPath;
        sendMessage(message, false, true, false);
        return message;
    }

    /**
     * only send text
     */
    public SIXmppMessage sendTextMessage(String to, String text, Type type, boolean needDB) {

        if (to == null || text == null) {
            return null;
        }

        // The text is passed through StringUtils.checkXmlChar before it is stored, so the stored
        // copy and the stanza body get the same text.
        text = StringUtils.checkXmlChar(text);
        SIXmppMessage message = createMessage(to, ContentType.TYPE_TEXT, type);
        message.textContent = text;
        sendMessage(message, false, needDB, false);
        return message;
    }

    /**
     * A text message that mentions members (@): the stanza carries their ids (AtPacket). Without
     * members it is a plain text message.
     */
    public SIXmppMessage sendTextMessage(String to, String text, Type type, java.util.ArrayList<String> atList) {
        if (to == null || text == null) {
            return null;
        }
        text = StringUtils.checkXmlChar(text);
        SIXmppMessage message = createMessage(to, ContentType.TYPE_TEXT, type);
        message.textContent = text;
        // Only a non-empty list is kept, and it is copied, so later changes to the caller's list
        // do not reach the stanza.
        if (atList != null && !atList.isEmpty()) {
            // Stored before sendMessage so that createSMACKMessage finds it by id when the stanza
            // is built.
            atLists.put(message.id, new java.util.ArrayList<String>(atList));
        }
        sendMessage(message, false, true, false);
        return message;
    }

    /**
     * A chat record (type 30): the record's title and its first messages (each Base64), and the
     * bizid under which the server keeps the whole record.
     */
    public SIXmppMessage sendMessageRecordMsg(String to, String title, String content, String bizId, Type type) {
        // Only the recipient is required; title, content and bizId go through repNull.
        if (to == null) {
            return null;
        }
        SIXmppMessage message = createMessage(to, ContentType.TYPE_MESSAGE_RECORD, type);
        message.textContent = new StringBuffer("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=30")
                .append("|||title=").append(StringUtils.repNull(title))
                .append("|||content=").append(StringUtils.repNull(content))
                .append("|||bizid=").append(StringUtils.repNull(bizId)).toString();
        sendMessage(message, false, true, false);
        return message;
    }

    public SIXmppMessage sendLocMessage(String to, String addr, String longitude, String latitude,String accuracy, Type type) {

        if (to == null || addr == null || longitude == null || latitude == null || accuracy == null) {
            return null;
        }

        SIXmppMessage message = createMessage(to, ContentType.TYPE_LOC, type);
        // Location body, e.g. addr "A", long "1", lat "2", accuracy "3" give
        // "|||coor=A|||long=1|||lat=2|||loc=3".
        message.textContent = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=2|||coor="
                + addr + "|||long=" + longitude + "|||lat="
                + latitude + "|||loc=" + accuracy;
        sendMessage(message, false, true, false);
        return message;
    }

    public SIXmppMessage sendLocMessageNoDB(String to, String addr, String longitude, String latitude,String accuracy, Type type) {

        if (to == null || addr == null || longitude == null || latitude == null || accuracy == null) {
            return null;
        }

        SIXmppMessage message = createMessage(to, ContentType.TYPE_LOC, type);
        message.textContent = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=2|||coor="
            + addr + "|||long=" + longitude + "|||lat="
            + latitude + "|||loc=" + accuracy;

        // Same body as sendLocMessage, but needDB is false, so the message is not inserted into
        // the store before sending.
        sendMessage(message, false, false, false);
        return message;
    }

    public SIXmppMessage sendDynExpMessage(String to, String expId, Type type, String expMd5) {

        // expMd5 is not checked; a null one is written as "null" in the desc field.
        if (to == null || expId == null) {
            return null;
        }

        SIXmppMessage message = createMessage(to, ContentType.TYPE_DYN_EXP, type);
        message.textContent = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=3|||name="
                + expId + "|||desc=" + expMd5;
        sendMessage(message, false, true, false);
        return message;
    }

    public SIXmppMessage sendTalkPicMessage(String to, String picPath, String amrPath, Type type) {
        if (to == null
                || amrPath == null
                || picPath == null) {
            return null;
        }

        // Both files must exist; when either is missing, null is returned and nothing is stored.
        // The sizes come from File.length().
        SIXmppMessage msg = createMessage(to, ContentType.TYPE_TALK_PIC, type);
        msg.imagePath = picPath;
        msg.audioPath = amrPath;
        File af = new File(amrPath);
        if (af.exists()) {
            msg.audioFileSize = af.length();
        } else {
            return null;
        }
        File pf = new File(picPath);
        if (pf.exists()) {
            msg.imageFileSize = pf.length();
        } else {
            return null;
        }
        sendMessage(msg, false, true, false);
        return msg;

    }

    public SIXmppMessage sendSnapPicMessage(String to, String picPath, int time, Type type) {
        if (to == null || picPath == null) {
            return null;
        }
        SIXmppMessage msg = createMessage(to, ContentType.TYPE_SNAP_PIC, type);
        // The snap time is kept on the message next to the image path and size.
        msg.snapTime = time;
        msg.imagePath = picPath;
        File file = new File(picPath);
        if (file.exists()) {
            msg.imageFileSize = file.length();
        } else {
            return null;
        }
        sendMessage(msg, false, true, false);
        return msg;

    }

    /**
     * The audio file must exist, and its size is recorded before queuing.
     */
    public SIXmppMessage sendAudioMessage(String to, String audioPath, Type type) {
        if (to == null || audioPath == null) {
            return null;
        }
        SIXmppMessage msg = createMessage(to, ContentType.TYPE_AUDIO, type);
        msg.audioPath = audioPath;
        File file = new File(audioPath);
        if (file.exists()) {
            msg.audioFileSize = file.length();
        } else {
            return null;
        }
        sendMessage(msg, false, true, false);
        return msg;

    }

    public SIXmppMessage sendVideoMessage(String to, String imagePath, String video, Type type) {
        if (to == null || video == null || imagePath == null) {
            return null;
        }
        // The video file is checked before the preview image; either one missing returns null.
        SIXmppMessage msg = createMessage(to, ContentType.TYPE_VIDEO, type);
        msg.videoPath = video;
        msg.imagePath = imagePath;
        File file = new File(video);
        if (file.exists()) {
            msg.videoFileSize = file.length();
        } else {
            return null;
        }
        file = new File(imagePath);
        if (file.exists()) {
            msg.imageFileSize = file.length();
        } else {
            return null;
        }
        sendMessage(msg, false, true, false);
        return msg;

    }

    /**
     * The image file must exist, and the original-image flag travels with the message.
     */
    public SIXmppMessage sendImageMessage(String to, String filePath, boolean isOriginalImage,
            Type type) {

        if (to == null || filePath == null) {
            return null;
        }

        SIXmppMessage msg = createMessage(to, ContentType.TYPE_IMAGE, type);
        msg.imagePath = filePath;
        msg.isOriginalImage = isOriginalImage;
        File file = new File(filePath);
        if (file.exists()) {
            msg.imageFileSize = file.length();
        } else {
            return null;
        }
        sendMessage(msg, false, true, false);
        return msg;
    }

    public SIXmppMessage sendFileMessage(String to, String filePath,
                                               Type type) {

        if (to == null || filePath == null) {
            return null;
        }

        // The path goes into imagePath with the file name and size. The file's existence is not
        // checked, and File.length() gives 0 for a missing file.
        SIXmppMessage msg = createMessage(to, ContentType.TYPE_FILE, type);
        msg.imagePath = filePath;

        try {
            File file = new File(filePath);

            msg.imageFileSize = file.length();
            msg.imageName = file.getName();
        } catch (Exception e) {
        }

        sendMessage(msg, false, true, false);
        return msg;
    }

    /**
     * Forwards an existing body as given: parseMsgBody fills the message fields from it, and
     * isForward true is passed on to the send task.
     */
    public SIXmppMessage forwardMessage(String detail, String to,
            Type type, ContentType contentType) {

        SIXmppMessage msg = createMessage(to, contentType, type);
        msg.textContent = detail;
        OnconIMMessage.parseMsgBody(msg, detail);
        sendMessage(msg, false, true, true);
        return msg;
    }

    /**
     * Builds a message for the HTTP path: a comma in `to` makes it BATCH, otherwise the chat type
     * is left at its default.
     */
    public SIXmppMessage m1_contact_p2p_send(String to, String text,
            ContentType type) {
        Type chatType = null;
        if (to.indexOf(",") > -1) {// multi chat
            chatType = Type.BATCH;
        }
        SIXmppMessage message = createMessage(to, type, chatType);
        message.textContent = text;
        m1_contact_p2p_send(message);
        return message;

    }

    /**
     * HTTP send path: parks and stores the message as a draft, notifies listeners, then either
     * fails it at once when the device is offline or queues an HttpMessageSendTask with the id.
     * Only the device network is checked, not the XMPP connection.
     */
    public void m1_contact_p2p_send(SIXmppMessage message) {
        String messageId = message.id;

        // Parked before the network check; the offline branch removes it again after marking the
        // error.
        tempMessageHashMap.put(message.id, message);
        message.status = SendStatus.STATUS_DRAFT;
        IMDataDB db = IMDataDB.getInstance();
        message.needDB = true;
        if (db.queryMessageOfThreadById(message.to,
                message.id) == null) {
            if (message.to.indexOf(",") > -1) {// multi chat
                db.insertMessage(message.to,
                        message.to, message, Type.BATCH);
            } else {
                // A single recipient is stored as a P2P thread here, whatever the message's chat
                // type is.
                db.insertMessage(message.to,
                        message.to, message, Type.P2P);
            }
        } else {
            db.updateMessage(message.to,
                    message);
        }
        MsgManager.notifyStatusChanged(message);

        if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
            sendMessageError(message.to, message.id);
            tempMessageHashMap.remove(messageId);
        } else {
            OnconIMCore.getInstance().execFThread(new HttpMessageSendTask(this, messageId));
        }
    }

    /**
     * Sends a read notice for a received stanza. The notice is sent from the user's full address
     * and goes to the peer or to the room at the conference domain. It reuses that stanza's id so
     * the other side can match it. It is sent straight through ConnectionManager, and failures are
     * only logged.
     */
    public void sendReadMessage(String to, String stanzaId, boolean isGroup) {
        try {
            Message pk = new Message();
            // The resource is added only when present, e.g. user "u1" with resource "r" gives
            // "u1@<domain>/r", and without one "u1@<domain>".
            pk.setFrom(ConnectionManager.getInstance().getUsername() + "@"
                    + SIXmppAccout.domain
                    + (TextUtils.isEmpty(ConnectionManager.getInstance().getResouce()) ? "" : ("/" + ConnectionManager.getInstance().getResouce())));

            pk.setTo(to + "@" + (isGroup ? SIXmppAccout.conferenceDomain
                    : SIXmppAccout.domain));
            pk.setBody("m1_feedback_msg@@@sitech-oncon@@@v1.0|||subtype=1");
            pk.setStanzaId(stanzaId);
            if (isGroup) {
                pk.setType(Message.Type.groupchat);
            } else {
                pk.setType(Message.Type.chat);
            }
            ConnectionManager.getInstance().sendPacket(pk);
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG,
                    e.getMessage(), e);
        }
    }

    /**
     * Answers an incoming stanza with a feedback stanza that has the same id and type, sent to the
     * sender's bare address; failures are only logged.
     */
    public void sendFeedbackMessage(Message pk) {
        try {
            Message newPk = new Message();
            newPk.setFrom(ConnectionManager.getInstance().getUsername() + "@"
                    + SIXmppAccout.domain
                    + (TextUtils.isEmpty(ConnectionManager.getInstance().getResouce()) ? "" : ("/" + ConnectionManager.getInstance().getResouce())));
            String toStr = pk.getFrom();
            // The resource is cut off the sender, e.g. "u2@d/phone" becomes "u2@d"; a sender
            // without "/" is used as is.
            newPk.setTo(toStr.indexOf("/") >= 0 ? toStr.substring(0, toStr.indexOf("/")) : toStr);
            newPk.setBody("m1_feedback_msg@@@ralreno-oncon@@@v1.0");
            newPk.setStanzaId(pk.getStanzaId());
            newPk.setType(pk.getType());
            ConnectionManager.getInstance().sendPacket(newPk);

        } catch (Exception e) {
            Log.e(
                    Constants.LOG_TAG,
                    e.getMessage(),
                    e);
        }
    }

    /**
     * Announces the user as available with the given mode, e.g. away or do-not-disturb.
     */
    public void sendPresence(Mode mode) {
        Presence presence = new Presence(Presence.Type.available);
        presence.setMode(mode);
        ConnectionManager.getInstance().sendPacket(presence);
    }

}
