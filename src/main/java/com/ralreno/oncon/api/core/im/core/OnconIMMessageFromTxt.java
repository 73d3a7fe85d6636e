package com.ralreno.oncon.api.core.im.core;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.MessageForTxtFile;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

/**
 * 由消息记录文件中的一条消息生成 SIXmppMessage（用于导入历史消息）
 */
public class OnconIMMessageFromTxt {

    /**
     * @return 消息；没有消息ID或发送者时为 null
     */
    public static SIXmppMessage createSIXmppFromTxt(MessageForTxtFile model) {
        if (model == null || TextUtils.isEmpty(model.messageId) || TextUtils.isEmpty(model.from)) {
            return null;
        }
        SIXmppMessage msg = new SIXmppMessage();
        msg.id = model.messageId;
        msg.from = model.from;
        msg.to = model.to;
        // A missing or unreadable time arrives here as 0, so the message is stamped with the
        // import time instead.
        msg.time = model.time > 0 ? model.time : System.currentTimeMillis();
        String me = ConnectionManager.getInstance().getUsername();
        // Messages from the logged-in account are imported as already sent by this device;
        // everything else is imported as received and unread.
        if (model.from.equals(me)) {
            msg.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
            msg.status = SIXmppMessage.SendStatus.STATUS_SENT;
        } else {
            msg.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
            msg.status = SIXmppMessage.SendStatus.STATUS_NULL;
        }
        // A null body is passed as empty text so parseMsgBody always gets a string.
        OnconIMMessage.parseMsgBody(msg, model.body == null ? "" : model.body);
        return msg;
    }
}
