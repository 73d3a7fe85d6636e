/*
 * Routes an incoming Smack message by the "type" value (and sometimes "subtype") in the map that
 * OnconIMMessage.parseExtMsg builds from the trimmed body. Some branches update local state and
 * only notify: roster head updates, urge status, read and viewed marks, and group ownership or
 * dissolution. Others turn the packet into an SIXmppMessage and either notify MsgManager or store
 * it through handleReceivedMessage as a P2P or GROUP thread. Video conference, intercom, group
 * join and lucky packet handling are passed to other dealers. Most branches finish by calling
 * sendFeedbackMessage with the original packet.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.RosterManager;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

/**
 * 功能：处理扩展消息
 */
public class ExtMsgDealer extends BaseMsgDealer {
    /**
     * One instance is kept and reused for every type 22 message, while GroupMNGMsgDealer and
     * LuckyPacketMsgDealer are created fresh for each message.
     */
    private VideoConfMNGMsgDealer mVideoConfMNGMsgDealer = new VideoConfMNGMsgDealer();
    private IntercomMNGMsgDealer mIntercomMNGMsgDealer = new IntercomMNGMsgDealer();

    /**
     * The feedback call is not made from this method for type 9, type 22, type 1001, or type 32
     * with a subtype other than 1 or 2. A missing "type" key and any unknown type still get
     * feedback.
     */
    public void handleMsg(Message message) {
        HashMap<String, String> map = OnconIMMessage.parseExtMsg(message.getBody().trim());
        if (map.get("type") != null) {
            if ("0".equals(map.get("type"))) {
                try {
                    // Entries are separated by "&&" and each has the form id#value. For example,
                    // "a@host#h1&&b#h2" produces notifyRosterHeadUpdate("a","h1") and then
                    // ("b","h2").
                    String[] mobileArr = map.get("mobile").split("&&");
                    for (String aMobileArr : mobileArr) {
                        String[] arr = aMobileArr.split("#");
                        // When the id contains "@", only the part before it is passed on, so
                        // "a@host" becomes "a".
                        if(arr[0].indexOf("@") > -1){
                            RosterManager.notifyRosterHeadUpdate(arr[0].split("@")[0], arr[1]);
                        }else{
                            RosterManager.notifyRosterHeadUpdate(arr[0], arr[1]);
                        }
                    }
                } catch (Exception e) {
                    // A missing "mobile" key or an entry with no "#" throws here. That stops the
                    // remaining entries, but updates already made are kept.
                    Log.e(Constants.LOG_TAG, e.getMessage(), e);
                }
                // Feedback is sent even when parsing of the mobile list failed.
                sendFeedbackMessage(message);
            } else if ("6".equals(map.get("type"))) {
                SIXmppMessage mSIXmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                mIntercomMNGMsgDealer.handleMessage(mSIXmppMessage, message);
                sendFeedbackMessage(message);
            } else if ("9".equals(map.get("type"))) {
                // Only subtypes 1 to 3 are handled. The message is flagged as new and stored in a
                // P2P thread keyed by the sender for both thread arguments.
                if ("1".equals(map.get("subtype")) || "2".equals(map.get("subtype")) || "3".equals(map.get("subtype"))) {
                    SIXmppMessage mSIXmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                    setNewMsgFlag(mSIXmppMessage);
                    handleReceivedMessage(mSIXmppMessage.from, mSIXmppMessage.from, mSIXmppMessage, message, true, SIXmppThreadInfo.Type.P2P, true);
                }
            } else if ("10".equals(map.get("type"))) {
                SIXmppMessage mSIXmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                MsgManager.notifyReceiveMessage(mSIXmppMessage.from, mSIXmppMessage);
                sendFeedbackMessage(message);
            } else if ("31".equals(map.get("type"))) {//催办已送达
                // The sender comes from "operator" when it is present. Otherwise it is the part of
                // the packet's from address before "@", so "alice@host/res" gives "alice".
                String from;
                if (map.containsKey("operator")) {
                    from = map.get("operator");
                } else {
                    from = message.getFrom().split("@")[0];
                }
                String id;
                if (map.containsKey("msgid")) {
                    id = map.get("msgid");
                } else {
                    id = "";
                }
                SIXmppMessage sixMessage = IMDataDB.getInstance().queryMessageOfThreadById(from, id);
                // The check skips the database write and the status notification when the message
                // is missing or already marked as arrived, so repeated receipts cause no duplicate
                // events.
                if (sixMessage != null && sixMessage.urgestatus != SIXmppMessage.UrgeStatus.URGE_ARRIVED) {
                    sixMessage.urgestatus = SIXmppMessage.UrgeStatus.URGE_ARRIVED;
                    IMDataDB.getInstance().updateMessageUrgeStatus(from, id, SIXmppMessage.UrgeStatus.URGE_ARRIVED);
                    MsgManager.notifyStatusChanged(sixMessage);
                }
                sendFeedbackMessage(message);
            } else if ("32".equals(map.get("type"))) {
                if ("1".equals(map.get("subtype")) || "2".equals(map.get("subtype"))) {
                    SIXmppMessage mSIXmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                    MsgManager.notifyReceiveMessage(mSIXmppMessage.from, mSIXmppMessage);
                    sendFeedbackMessage(message);
                }
            } else if ("15".equals(map.get("type"))) {
                if ("1".equals(map.get("subtype"))) {//被添加入群
                    // Joins the group as the current connection user. "thdappid" and "thdroomid"
                    // default to empty strings when they are absent.
                    new GroupMNGMsgDealer().handleJoinGroupMessage(map.get("groupId"), ConnectionManager.getInstance().getUsername(), null, map.containsKey("thdappid") ? map.get("thdappid") : "", map.containsKey("thdroomid") ? map.get("thdroomid") : "");
                    SIXmppMessage sixMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                    handleReceivedMessage(map.get("groupId"), map.get("groupId"), sixMessage, message, true, SIXmppThreadInfo.Type.GROUP, false);
                } else if ("2".equals(map.get("subtype"))) {//群被解散
                    SIXmppGroupInfo sixGroup = IMDataDB.getInstance().getGroupById(map.get("groupId"));
                    // The stored name is read before removeDissolvedGroup runs and is appended to
                    // the text as "|||groupname=" plus the name. For example, "Team" gives
                    // "...|||groupname=Team". An unknown group leaves nothing after "=".
                    String oriName = sixGroup != null ? sixGroup.name : "";
                    GroupManager.getInstance().removeDissolvedGroup(map.get("groupId"));
                    SIXmppMessage sixMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                    sixMessage.textContent = sixMessage.textContent+"|||"+"groupname="+oriName;
                    handleReceivedMessage(map.get("groupId"), map.get("groupId"), sixMessage, message, false, SIXmppThreadInfo.Type.GROUP, false);
                } else if ("3".equals(map.get("subtype"))) {//群主被转移
                    // The role is compared case-insensitively. Any other role changes no
                    // ownership, but the message is still stored in the group thread.
                    if ("owner".equalsIgnoreCase(map.get("role"))) {
                        GroupManager.getInstance().setOwner(map.get("groupId"), map.get("userjid"));
                    } else if ("member".equalsIgnoreCase(map.get("role"))) {
                        GroupManager.getInstance().setMember(map.get("groupId"), map.get("userjid"));
                    }
                    SIXmppMessage sixMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                    handleReceivedMessage(map.get("groupId"), map.get("groupId"), sixMessage, message, true, SIXmppThreadInfo.Type.GROUP, false);
                }
                // Feedback is sent for every type 15 message, including subtypes that match no
                // branch above.
                sendFeedbackMessage(message);
            } else if ("21".equals(map.get("type"))) {
                SIXmppMessage mSIXmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                MsgManager.notifyReceiveMessage(mSIXmppMessage.from, mSIXmppMessage);
                sendFeedbackMessage(message);
            } else if ("22".equals(map.get("type"))) {
                // The dealer receives both the raw packet and the parsed map. No feedback is sent
                // from this method for this type.
                mVideoConfMNGMsgDealer.handleVideoConfMessage(message, map);
            } else if ("23".equals(map.get("type"))) {
                dealMsgViewed(map);
                sendFeedbackMessage(message);
            } else if ("25".equals(map.get("type"))) {
                // Marks sent messages as read using "operator" and "optime". MsgManager is
                // notified only when at least one message was returned.
                ArrayList<SIXmppMessage> sends = IMDataDB.getInstance().updateSendMsgReaded(map.get("operator"), map.get("optime"));
                if (sends.size() > 0) {
                    MsgManager.notifyStatusChanged(sends);
                }
                sendFeedbackMessage(message);
            } else if ("1001".equals(map.get("type"))) {
                // Handled entirely by a new LuckyPacketMsgDealer. No feedback is sent from here.
                new LuckyPacketMsgDealer().handleMessage(message, map);
            } else if ("34".equals(map.get("type")) || "35".equals(map.get("type")) || "36".equals(map.get("type"))) {
                SIXmppMessage mSIXmppMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                MsgManager.notifyReceiveMessage(mSIXmppMessage.from, mSIXmppMessage);
                sendFeedbackMessage(message);
            } else {
                sendFeedbackMessage(message);
            }
        } else {
            sendFeedbackMessage(message);
        }
    }

    /**
     * The peer is the second "#"-separated field of "relation_id", so "x#bob" gives "bob".
     * Received messages from that peer are marked as viewed up to "optime", and listeners are told
     * only when some were updated. Any exception, such as a missing key or no "#", is swallowed
     * without notification.
     */
    public static void dealMsgViewed(HashMap<String, String> map) {
        try {
            String from = map.get("relation_id").split("#")[1];
            ArrayList<SIXmppMessage> sends = IMDataDB.getInstance().updateRecvMsgView(from, map.get("optime"));
            if (sends.size() > 0) {
                MsgManager.notifyViewMessage(from, sends);
            }
        } catch (Exception e) {
        }
    }

}
