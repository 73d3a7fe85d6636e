/*
 * Sends a received one-to-one or group chat message down a path chosen by its content type. Each
 * path ends in handleReceivedMessage, or in feedback only. The conversation id is the local part
 * of the sender JID. In a one-to-one chat where the logged-in user is the sender, the recipient is
 * used instead. Image, audio, video and talk pictures are stored under the id. Text-like types are
 * stored under the nickname. A snap picture is stored only after its download finishes. App
 * notices are not stored, and unknown types get feedback only.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

import org.jivesoftware.smack.packet.Message;

/**
 * 功能：处理聊天消息
 */
public class ChatMsgDealer extends BaseMsgDealer {

    public void handleMessage(final Message message, SIXmppMessage sixMessage, boolean groupFlag, final boolean notifyFlag) {
        String username = ConnectionManager.getInstance().getUsername();
        final Context context = OnconIMCore.getInstance().getContext();
        // Takes the part before '@'. For example, "alice@host/res" gives "alice".
        String fromId = message.getFrom().split("@")[0];

        String toId = message.getTo().split("@")[0];
        // In a group the sender is kept. In a one-to-one chat, a message from "me" to "bob" is
        // filed under "bob".
        if (groupFlag == false && fromId.equals(username)) {
            fromId = toId;
        }
        // This final copy is needed because fromId may be reassigned, and the anonymous listener
        // below can only capture a final value.
        final String onconId = fromId;
        final SIXmppThreadInfo.Type type = groupFlag == true ? SIXmppThreadInfo.Type.GROUP : SIXmppThreadInfo.Type.P2P;
        switch (sixMessage.contentType) {
            case TYPE_IMAGE:
                setNewMsgFlag(sixMessage);
                handleReceivedMessage(fromId, fromId, sixMessage, message, true, type, notifyFlag);
                break;
            case TYPE_AUDIO:
                setNewMsgFlag(sixMessage);
                handleReceivedMessage(fromId, fromId, sixMessage, message, true, type, notifyFlag);
                break;
            case TYPE_VIDEO:
                setNewMsgFlag(sixMessage);
                handleReceivedMessage(fromId, fromId, sixMessage, message, true, type, notifyFlag);
                break;
            case TYPE_TALK_PIC:
                setNewMsgFlag(sixMessage);
                handleReceivedMessage(fromId, fromId, sixMessage, message, true, type, notifyFlag);
                break;
            case TYPE_SNAP_PIC:
                // Storing, notification and feedback wait for the download callback. The callback
                // runs the same steps whether success is true or false.
                sixMessage.downloadFile(context, SIXmppMessage.DownloadType.TYPE_IMAGE, new SIXmppMessage.OnDownloadFileFinishListener() {
                    @Override
                    public void onDownloadFinish(SIXmppMessage sixMessage, boolean success) {
                        setNewMsgFlag(sixMessage);
                        handleReceivedMessage(onconId, onconId, sixMessage, message, true, type, notifyFlag);
                    }

                });
                break;
            case TYPE_IMAGE_TEXT:
            case TYPE_TEXT:
            case TYPE_HTML_TEXT:
            case TYPE_HTML_TEXT_2:
            case TYPE_LOC:
            case TYPE_DYN_EXP:
            case TYPE_NEWS:
            case TYPE_FILE:
            case TYPE_MUSIC:
            case TYPE_PUBLICACCOUNT_NAMECARD:
            case TYPE_FRIENDCIRCLE_NOTI:
            case TYPE_HTML_TEXT_GENERAL:
            case TYPE_TEAM:
            case TYPE_LINK_MSG:
                setNewMsgFlag(sixMessage);
                // The stored name is the sender's nickname when one is present, otherwise the
                // conversation id.
                handleReceivedMessage(fromId, !TextUtils.isEmpty(sixMessage.nickname) ? sixMessage.nickname : fromId, sixMessage, message, true, type, notifyFlag);
                break;
            case TYPE_APP_MSG:
                // App messages skip setNewMsgFlag, so newMsgFlag stays as it was when the message
                // was built.
                handleReceivedMessage(fromId, !TextUtils.isEmpty(sixMessage.nickname) ? sixMessage.nickname : fromId, sixMessage, message, true, type, notifyFlag);
                break;
            case TYPE_APP_NOTI:
                // Passes saveDBFlag as false, so app notices reach listeners but are never written
                // to the database.
                handleReceivedMessage(fromId, !TextUtils.isEmpty(sixMessage.nickname) ? sixMessage.nickname : fromId, sixMessage, message, false, type, notifyFlag);
                break;
            default:
                // Content types not listed are only acknowledged, and are never stored or
                // notified.
                sendFeedbackMessage(message);
                break;
        }
    }


}
