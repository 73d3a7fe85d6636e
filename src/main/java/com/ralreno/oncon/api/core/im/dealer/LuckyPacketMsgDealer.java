/*
 * Turns extension key-value messages into typed send, disburse, enter-account and overtime
 * objects. It works out which conversation thread each one belongs to, then stores and announces
 * it. The HashMap overloads copy named keys into new objects, and the String overloads first turn
 * the text into a map with OnconIMMessage.parseExtMsg. getOnconId and getSender read from a map
 * that is already parsed, and only when its type is "1001". handleMessage rebuilds the fields from
 * the message text and marks the message as sent or received against the logged-in user from
 * ConnectionManager. It then stores the message with handleReceivedMessage, sends feedback and
 * notifies LuckyPacketManager.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.LuckyPacketManager;
import com.ralreno.oncon.api.core.im.message.LuckyPackeDisburseMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeEnterAccountMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeOvertimeMessage;
import com.ralreno.oncon.api.core.im.message.LuckyPackeSendMessage;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

/**
 * Declares no fields of its own, so each method works only from its arguments and the user name
 * held by the ConnectionManager singleton.
 */
public class LuckyPacketMsgDealer extends BaseMsgDealer{

    /**
     * Returns the thread id for subtypes "9", "10" and "11", and "" for any other type or subtype.
     * For each subtype, an ntfy_recv_type other than "0" (null included) means GROUP, and the
     * thread is ntfy_recv. For "0" the thread is ntfy_recv when the logged-in user is
     * coupon_sender, and coupon_sender otherwise. Example: user "u1", coupon_sender "u2",
     * ntfy_recv_type "0" gives "u2"; with coupon_sender "u1" it gives ntfy_recv.
     */
    @Override
    public String getOnconId(HashMap<String, String> map) {
        // Stays "" when type or subtype does not match, so callers get "" rather than null in that
        // case.
        String threadId = "";
        if( "1001".equals(map.get("type"))) {
            if("9".equals(map.get("subtype"))) {
                LuckyPackeSendMessage luckyPackeSendMessage = parseSendMessage(map);
                // Only the exact string "0" selects P2P, and a missing key falls through to GROUP.
                SIXmppThreadInfo.Type type = "0".equals(luckyPackeSendMessage.ntfy_recv_type) ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP;
                String from = luckyPackeSendMessage.coupon_sender;

                if (type == SIXmppThreadInfo.Type.GROUP) {
                    threadId = luckyPackeSendMessage.ntfy_recv;
                } else {
                    // In a one-to-one chat the thread is the other party. Own outgoing packets go
                    // under the recipient, and incoming ones go under the sender.
                    if (ConnectionManager.getInstance().getUsername().equals(from)) {
                        threadId = luckyPackeSendMessage.ntfy_recv;
                    } else {
                        threadId = from;
                    }
                }
            } else if("10".equals(map.get("subtype"))) {
                // Same thread rule as subtype "9", applied to the fields parsed by
                // parseDisburseMessage.
                LuckyPackeDisburseMessage luckyPackeDisburseMessage = parseDisburseMessage(map);
                SIXmppThreadInfo.Type type = "0".equals(luckyPackeDisburseMessage.ntfy_recv_type) ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP;
                String from = luckyPackeDisburseMessage.coupon_sender;

                if (type == SIXmppThreadInfo.Type.GROUP) {
                    threadId = luckyPackeDisburseMessage.ntfy_recv;
                } else {
                    if (ConnectionManager.getInstance().getUsername().equals(from)) {
                        threadId = luckyPackeDisburseMessage.ntfy_recv;
                    } else {
                        threadId = from;
                    }
                }
            } else if("11".equals(map.get("subtype"))) {
                // Same thread rule again, applied to the enter-account fields.
                LuckyPackeEnterAccountMessage luckyPackeEnterAccountMessage = parseEnterAccountMessage(map);
                SIXmppThreadInfo.Type type = "0".equals(luckyPackeEnterAccountMessage.ntfy_recv_type) ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP;
                String from = luckyPackeEnterAccountMessage.coupon_sender;

                if (type == SIXmppThreadInfo.Type.GROUP) {
                    threadId = luckyPackeEnterAccountMessage.ntfy_recv;
                } else {
                    if (ConnectionManager.getInstance().getUsername().equals(from)) {
                        threadId = luckyPackeEnterAccountMessage.ntfy_recv;
                    } else {
                        threadId = from;
                    }
                }
            }

        }
        return  threadId;
    }

    /**
     * Returns coupon_sender for subtypes "9" and "10" of type "1001", and "" otherwise. Both
     * branches read the map through parseSendMessage and keep only its coupon_sender.
     */
    public String getSender(HashMap<String, String> map) {
        String from = "";
        if( "1001".equals(map.get("type"))) {
            if("9".equals(map.get("subtype"))) {
                LuckyPackeSendMessage message = parseSendMessage(map);
                SIXmppThreadInfo.Type type = "0".equals(message.ntfy_recv_type) ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP;
                from = message.coupon_sender;
            } else if("10".equals(map.get("subtype"))) {
                LuckyPackeSendMessage message = parseSendMessage(map);
                SIXmppThreadInfo.Type type = "0".equals(message.ntfy_recv_type) ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP;
                from = message.coupon_sender;
            }
        }
        return from;
    }

    /**
     * Dispatches on subtype alone and never checks type. For "9" to "12" it parses the text,
     * resolves the thread, sets the direction and stores the message through
     * handleReceivedMessage. It then sends feedback and finally notifies LuckyPacketManager with
     * the parsed object. Subtype "8" and unknown subtypes only send feedback.
     */
    @Override
    public void handleMessage(Message smackMsg, HashMap<String, String> map) {
        // Built as a received message first; the branches below may switch it to SEND_MESSAGE.
        SIXmppMessage message = OnconIMMessage.createSIXmppMessageBySmackMessage(smackMsg, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
        String threadId = "";
        String from = "";
        if("8".equals(map.get("subtype"))) {
            sendFeedbackMessage(smackMsg);
        } else if("9".equals(map.get("subtype"))) {//发红包
            // Fields come from the message's textContent through parseExtMsg; the map argument is
            // only used to read the subtype.
            LuckyPackeSendMessage luckyPackeSendMessage = parseSendMessage(message.textContent);
            SIXmppThreadInfo.Type type = "0".equals(luckyPackeSendMessage.ntfy_recv_type) ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP;
            from = luckyPackeSendMessage.coupon_sender;

            if (type == SIXmppThreadInfo.Type.GROUP) {
                threadId = luckyPackeSendMessage.ntfy_recv;
            } else {
                if (ConnectionManager.getInstance().getUsername().equals(from)) {
                    threadId = luckyPackeSendMessage.ntfy_recv;
                } else {
                    threadId = from;
                }
            }
            // Only this branch overwrites message.from, setting it to coupon_sender.
            message.from = from;
            message.chatType = type;
            // Own packets are recorded as sent with STATUS_NULL and skip setNewMsgFlag. Packets
            // from anyone else are flagged as new.
            if(ConnectionManager.getInstance().getUsername().equals(from)) {
                message.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
                message.status = SIXmppMessage.SendStatus.STATUS_NULL;
            } else {
                message.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
                setNewMsgFlag(message);
            }
            // threadId fills both of the first two arguments. The store happens before feedback is
            // sent and before LuckyPacketManager is notified.
            handleReceivedMessage(threadId, threadId, message, smackMsg, true, type, true);
            sendFeedbackMessage(smackMsg);
            LuckyPacketManager.notifySendLuckyPacket(luckyPackeSendMessage);
        } else if("10".equals(map.get("subtype"))) {//拆红包
            LuckyPackeDisburseMessage luckyPackeDisburseMessage = parseDisburseMessage(message.textContent);
            SIXmppThreadInfo.Type type = "0".equals(luckyPackeDisburseMessage.ntfy_recv_type) ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP;
            from = luckyPackeDisburseMessage.coupon_sender;

            if (type == SIXmppThreadInfo.Type.GROUP) {
                threadId = luckyPackeDisburseMessage.ntfy_recv;
            } else {
                if (ConnectionManager.getInstance().getUsername().equals(from)) {
                    threadId = luckyPackeDisburseMessage.ntfy_recv;
                } else {
                    threadId = from;
                }
            }
            message.chatType = type;
            // Unlike subtype "9", the direction is tested against threadId. Traced through the
            // rule above, it is SEND only when the resolved thread id equals the user name, for
            // example a GROUP whose ntfy_recv is the user, and RECEIVE otherwise.
            if(ConnectionManager.getInstance().getUsername().equals(threadId)) {
                message.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
                message.status = SIXmppMessage.SendStatus.STATUS_NULL;
            } else {
                message.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
                setNewMsgFlag(message);
            }
            // Same store, feedback and notify order as subtype "9", with the disburse object
            // passed to LuckyPacketManager.
            handleReceivedMessage(threadId, threadId, message, smackMsg, true, type, true);
            sendFeedbackMessage(smackMsg);
            LuckyPacketManager.notifyDisburseLuckyPacket(luckyPackeDisburseMessage);
        } else if("11".equals(map.get("subtype"))) {//收账
            // Enter-account fields add pay_status and pay_time, but the thread is resolved the
            // same way.
            LuckyPackeEnterAccountMessage luckyPackeEnterAccountMessage = parseEnterAccountMessage(message.textContent);
            SIXmppThreadInfo.Type type = "0".equals(luckyPackeEnterAccountMessage.ntfy_recv_type) ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP;
            from = luckyPackeEnterAccountMessage.coupon_sender;

            if (type == SIXmppThreadInfo.Type.GROUP) {
                threadId = luckyPackeEnterAccountMessage.ntfy_recv;
            } else {
                if (ConnectionManager.getInstance().getUsername().equals(from)) {
                    threadId = luckyPackeEnterAccountMessage.ntfy_recv;
                } else {
                    threadId = from;
                }
            }
            // As in subtype "10", the direction is decided by comparing the user name with
            // threadId.
            if(ConnectionManager.getInstance().getUsername().equals(threadId)) {
                message.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
                message.status = SIXmppMessage.SendStatus.STATUS_NULL;
            } else {
                message.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
                setNewMsgFlag(message);
            }
            handleReceivedMessage(threadId, threadId, message, smackMsg, true, type, true);
            sendFeedbackMessage(smackMsg);
            LuckyPacketManager.notifyEnterAccountLuckyPacket(luckyPackeEnterAccountMessage);
        } else if("12".equals(map.get("subtype"))) {//超时
            // The overtime object has no pay fields, and its thread and direction follow the
            // subtype "10" rules.
            LuckyPackeOvertimeMessage luckyPackeOvertimeMessage = parseOvertimeMessage(message.textContent);
            SIXmppThreadInfo.Type type = "0".equals(luckyPackeOvertimeMessage.ntfy_recv_type) ? SIXmppThreadInfo.Type.P2P : SIXmppThreadInfo.Type.GROUP;
            from = luckyPackeOvertimeMessage.coupon_sender;

            if (type == SIXmppThreadInfo.Type.GROUP) {
                threadId = luckyPackeOvertimeMessage.ntfy_recv;
            } else {
                if (ConnectionManager.getInstance().getUsername().equals(from)) {
                    threadId = luckyPackeOvertimeMessage.ntfy_recv;
                } else {
                    threadId = from;
                }
            }
            message.chatType = type;
            if(ConnectionManager.getInstance().getUsername().equals(threadId)) {
                message.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
                message.status = SIXmppMessage.SendStatus.STATUS_NULL;
            } else {
                message.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
                setNewMsgFlag(message);
            }
            handleReceivedMessage(threadId, threadId, message, smackMsg, true, type, true);
            sendFeedbackMessage(smackMsg);
            LuckyPacketManager.notifyOvertimeLuckyPacket(luckyPackeOvertimeMessage);
        } else {
            sendFeedbackMessage(smackMsg);
        }
    }

    /**
     * 解析拆红包消息
     * type=1001&subtype=10
     */
    public LuckyPackeDisburseMessage parseDisburseMessage(String textContent) {
        // Turns the raw text into a key map with parseExtMsg and delegates to the map overload
        // below.
        return parseDisburseMessage(OnconIMMessage.parseExtMsg(textContent));
    }

    /**
     * 解析收账消息
     * type=1001&subtype=11
     */
    public LuckyPackeEnterAccountMessage parseEnterAccountMessage(String textContent) {
        // Same text-to-map step, delegating to the enter-account map parser.
        return parseEnterAccountMessage(OnconIMMessage.parseExtMsg(textContent));
    }

    /**
     * 解析红包超时消息
     * type=1001&subtype=12
     */
    public LuckyPackeOvertimeMessage parseOvertimeMessage(String textContent) {
        // Same text-to-map step, delegating to the overtime map parser.
        return parseOvertimeMessage(OnconIMMessage.parseExtMsg(textContent));
    }

    /**
     * 解析发红包消息
     * type=1001&subtype=9
     */
    public LuckyPackeSendMessage parseSendMessage(String textContent) {
        // Same text-to-map step, delegating to the send map parser.
        return parseSendMessage(OnconIMMessage.parseExtMsg(textContent));
    }

    /**
     * 解析拆红包消息
     * type=1001&subtype=10
     */
    public LuckyPackeDisburseMessage parseDisburseMessage(HashMap<String, String> extMap) {
        // Each field is a direct map lookup, so a missing key leaves its field null. Only
        // coupon_status is normalised.
        LuckyPackeDisburseMessage luckyPackeSendMessage = new LuckyPackeDisburseMessage();
        luckyPackeSendMessage.couponid = extMap.get("couponid");
        luckyPackeSendMessage.order_no = extMap.get("order_no");
        luckyPackeSendMessage.coupon_type = extMap.get("coupon_type");
        luckyPackeSendMessage.coupon_payto = extMap.get("coupon_payto");
        luckyPackeSendMessage.coupon_sender = extMap.get("coupon_sender");
        luckyPackeSendMessage.alert_msg = extMap.get("alert_msg");
        luckyPackeSendMessage.ntfy_recv_type = extMap.get("ntfy_recv_type");
        luckyPackeSendMessage.ntfy_recv = extMap.get("ntfy_recv");
        luckyPackeSendMessage.plat_code = extMap.get("plat_code");
        // TextUtils.isEmpty treats both null and "" as empty, so coupon_status is never null in
        // this object.
        luckyPackeSendMessage.coupon_status = TextUtils.isEmpty(extMap.get("coupon_status")) ? "" : extMap.get("coupon_status");
        return luckyPackeSendMessage;
    }

    /**
     * 解析收账消息
     * type=1001&subtype=11
     */
    public LuckyPackeEnterAccountMessage parseEnterAccountMessage(HashMap<String, String> extMap) {
        // Copies the disburse fields plus pay_status and pay_time, and each stays null when its
        // key is absent.
        LuckyPackeEnterAccountMessage luckyPackeSendMessage = new LuckyPackeEnterAccountMessage();
        luckyPackeSendMessage.couponid = extMap.get("couponid");
        luckyPackeSendMessage.order_no = extMap.get("order_no");
        luckyPackeSendMessage.coupon_type = extMap.get("coupon_type");
        luckyPackeSendMessage.coupon_payto = extMap.get("coupon_payto");
        luckyPackeSendMessage.coupon_sender = extMap.get("coupon_sender");
        luckyPackeSendMessage.pay_status = extMap.get("pay_status");
        luckyPackeSendMessage.pay_time = extMap.get("pay_time");
        luckyPackeSendMessage.alert_msg = extMap.get("alert_msg");
        luckyPackeSendMessage.ntfy_recv_type = extMap.get("ntfy_recv_type");
        luckyPackeSendMessage.ntfy_recv = extMap.get("ntfy_recv");
        luckyPackeSendMessage.plat_code = extMap.get("plat_code");
        // Same coupon_status normalisation as the disburse parser: null or "" becomes "".
        luckyPackeSendMessage.coupon_status = TextUtils.isEmpty(extMap.get("coupon_status")) ? "" : extMap.get("coupon_status");
        return luckyPackeSendMessage;
    }

    /**
     * 解析红包超时消息
     * type=1001&subtype=12
     */
    public LuckyPackeOvertimeMessage parseOvertimeMessage(HashMap<String, String> extMap) {
        // Carries title, wishing, sys_alert and expire_time in place of alert_msg, and has no
        // send_time.
        LuckyPackeOvertimeMessage luckyPackeSendMessage = new LuckyPackeOvertimeMessage();
        luckyPackeSendMessage.couponid = extMap.get("couponid");
        luckyPackeSendMessage.order_no = extMap.get("order_no");
        luckyPackeSendMessage.coupon_type = extMap.get("coupon_type");
        luckyPackeSendMessage.coupon_payto = extMap.get("coupon_payto");
        luckyPackeSendMessage.title = extMap.get("title");
        luckyPackeSendMessage.wishing = extMap.get("wishing");
        luckyPackeSendMessage.sys_alert = extMap.get("sys_alert");
        luckyPackeSendMessage.expire_time = extMap.get("expire_time");
        luckyPackeSendMessage.coupon_sender = extMap.get("coupon_sender");
        luckyPackeSendMessage.ntfy_recv_type = extMap.get("ntfy_recv_type");
        luckyPackeSendMessage.ntfy_recv = extMap.get("ntfy_recv");
        luckyPackeSendMessage.plat_code = extMap.get("plat_code");
        // Again turns a missing or empty coupon_status into "".
        luckyPackeSendMessage.coupon_status = TextUtils.isEmpty(extMap.get("coupon_status")) ? "" : extMap.get("coupon_status");
        return luckyPackeSendMessage;
    }

    /**
     * 解析发红包消息
     * type=1001&subtype=9
     */
    public LuckyPackeSendMessage parseSendMessage(HashMap<String, String> extMap) {
        // Builds the send object. Unlike the other three parsers, coupon_status is copied as is
        // and may be null.
        LuckyPackeSendMessage luckyPackeSendMessage = new LuckyPackeSendMessage();
        luckyPackeSendMessage.couponid = extMap.get("couponid");
        luckyPackeSendMessage.order_no = extMap.get("order_no");
        luckyPackeSendMessage.coupon_type = extMap.get("coupon_type");
        luckyPackeSendMessage.title = extMap.get("title");
        luckyPackeSendMessage.wishing = extMap.get("wishing");
        luckyPackeSendMessage.sys_alert = extMap.get("sys_alert");
        luckyPackeSendMessage.send_time = extMap.get("send_time");
        luckyPackeSendMessage.expire_time = extMap.get("expire_time");
        luckyPackeSendMessage.coupon_sender = extMap.get("coupon_sender");
        luckyPackeSendMessage.ntfy_recv_type = extMap.get("ntfy_recv_type");
        luckyPackeSendMessage.ntfy_recv = extMap.get("ntfy_recv");
        // coupon_recv is a comma-separated list appended to the object's coupon_recv collection.
        // "u1,u2,u3" adds three entries, and null or "" adds none. String.split drops trailing
        // empty pieces, so "u1,u2," adds two entries, while "u1,,u2" keeps an empty entry in the
        // middle.
        String coupon_recv = extMap.get("coupon_recv");
        if(!TextUtils.isEmpty(coupon_recv)) {
            String[] coupon_recvs = coupon_recv.split(",");
            if(null != coupon_recvs) {
                for(String recv : coupon_recvs) {
                    luckyPackeSendMessage.coupon_recv.add(recv);
                }
            }
        }
        // The amount is kept as the raw string, with no numeric parsing or range check.
        luckyPackeSendMessage.coupon_amount = extMap.get("coupon_amount");
        luckyPackeSendMessage.plat_code = extMap.get("plat_code");
        // ntfy_sender and ntfy_sender_type are read only by this parser; the other message kinds
        // do not carry them.
        luckyPackeSendMessage.ntfy_sender = extMap.get("ntfy_sender");
        luckyPackeSendMessage.ntfy_sender_type = extMap.get("ntfy_sender_type");
        luckyPackeSendMessage.coupon_status = extMap.get("coupon_status");
        return luckyPackeSendMessage;
    }
}
