/*
 * Handles message bookkeeping for the IM layer: pulling viewed states from the server, storing
 * synced history, and keeping delivery, read and urge status in IMDataDB. Status updates follow
 * one path. A message is looked up by thread and id, its status field is changed, the matching
 * change is written to IMDataDB, and then notifyStatusChanged tells send-message listeners.
 * getMessageReadids hands its blocking query to OnconIMCore.execBThread, while urgent_notify
 * starts its own thread; both report back through a listener. The static notify methods copy the
 * relevant list from ListenerManager and guard each listener call separately, so one failing
 * listener does not stop the others.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppHistoryManager;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReadMessageListener;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.dealer.ExtMsgDealer;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;
import org.jivesoftware.smack.packet.Message;

import unnamed.ResultCallback;
import unnamed.ResultHolder;

public class MsgManager extends BaseManager {

    /**
     * Created lazily by getInstance under the obj lock.
     */
    private static MsgManager instance = null;
    private static final Object obj = new Object();

    public static MsgManager getInstance() {
        if (instance == null) {
            synchronized (obj) {
                if (instance == null)
                    instance = new MsgManager();
            }
        }
        return instance;
    }

    /*
    * 功能：本地有未读消息时，从服务端获取消息状态并逐条处理
    */
    public void getMsgStatus() {
        // The server is asked only when some local thread has unread messages. No threads, or a
        // total of zero, returns without a network call.
        ArrayList<SIXmppThreadInfo> threadsList = IMDataDB.getInstance().queryAllThreads();
        if (threadsList == null || threadsList.size() == 0) {
            return;
        } else {
            int newmsgcount = 0;
            int size = threadsList.size();
            // Summing stops at the first thread that makes the running total positive. For
            // example, counts 0, 0, 3 stop at the third thread with 3, because only whether the
            // total is above zero matters.
            for (int i = 0; i < size; i++) {
                newmsgcount += threadsList.get(i).newmsgcount;
                if (newmsgcount > 0) {
                    break;
                }
            }
            if (newmsgcount == 0) {
                return;
            }
        }
        // Each returned string is an extended message, which is parsed and passed to
        // ExtMsgDealer.dealMsgViewed one at a time in the order received.
        ArrayList<String> lists = mNetInterface.get_msg_status();

        if (lists.size() > 0) {
            int size = lists.size();
            for (int i = 0; i < size; i++) {
                String exmsg = lists.get(i);
                ExtMsgDealer.dealMsgViewed(OnconIMMessage.parseExtMsg(exmsg));
            }
        }
    }

    /**
     * 通知收到消息
     *
     * @param roomJID
     * @param sixmppMessage
     */
    public static void notifyReceiveMessage(String roomJID, SIXmppMessage sixmppMessage) {
        ArrayList<SIXmppReceiveMessageListener> mRecMsgListeners = ListenerManager
                .getInstance().getmReceiveMessageListeners();
        // The list is copied first so a listener can register or unregister during its callback
        // without breaking this loop.
        if (mRecMsgListeners != null) {
            ArrayList<SIXmppReceiveMessageListener> listeners = null;
            try {
                listeners = new ArrayList<SIXmppReceiveMessageListener>();
                listeners.addAll(mRecMsgListeners);
            } catch (Exception e) {
            }
            if (listeners != null) {
                for (SIXmppReceiveMessageListener listener : listeners) {
                    if (listener != null) {
                        // Each call has its own try, so an exception from one listener is logged
                        // and the remaining listeners are still called.
                        try {
                            listener.receiveMessage(roomJID, sixmppMessage);
                        } catch (Exception e) {
                            Log.e(Constants.LOG_TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 查看消息
     *
     * @param roomJID
     * @param sixmppMessages
     */
    public static void notifyViewMessage(String roomJID, ArrayList<SIXmppMessage> sixmppMessages) {
        // Same pattern as notifyReceiveMessage, but viewMessage is called once per listener with
        // the whole batch.
        ArrayList<SIXmppReceiveMessageListener> mRecMsgListeners = ListenerManager
                .getInstance().getmReceiveMessageListeners();
        if (mRecMsgListeners != null) {
            ArrayList<SIXmppReceiveMessageListener> listeners = null;
            try {
                listeners = new ArrayList<SIXmppReceiveMessageListener>();
                listeners.addAll(mRecMsgListeners);
            } catch (Exception e) {
            }
            if (listeners != null) {
                for (SIXmppReceiveMessageListener listener : listeners) {
                    if (listener != null) {
                        try {
                            listener.viewMessage(roomJID, sixmppMessages);
                        } catch (Exception e) {
                            Log.e(Constants.LOG_TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }


    /**
     * 消息状态发生改变时通知
     *
     * @param sixmppMessages
     */
    public static void notifyStatusChanged(ArrayList<SIXmppMessage> sixmppMessages) {
        // Batch form; the single-message overload below follows the same pattern.
        ArrayList<SIXmppSendMessageListener> mSendMsgListeners = ListenerManager
                .getInstance().getmSendMessageListeners();
        if (mSendMsgListeners != null) {
            ArrayList<SIXmppSendMessageListener> listeners = null;
            try {
                listeners = new ArrayList<SIXmppSendMessageListener>();
                listeners.addAll(mSendMsgListeners);
            } catch (Exception e) {
            }
            if (listeners != null) {
                for (SIXmppSendMessageListener listener : listeners) {
                    if (listener != null) {
                        try {
                            listener.statusChanged(sixmppMessages);
                        } catch (Exception e) {
                            Log.e(Constants.LOG_TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 消息状态发生改变时通知
     *
     * @param sixmppMessage
     */
    public static void notifyStatusChanged(SIXmppMessage sixmppMessage) {
        // Called by arrivedSuccess, readed and urgent_notify after each local status change.
        ArrayList<SIXmppSendMessageListener> sendMsgListeners = ListenerManager
                .getInstance().getmSendMessageListeners();
        if (sendMsgListeners != null) {
            ArrayList<SIXmppSendMessageListener> listeners = null;
            try {
                listeners = new ArrayList<SIXmppSendMessageListener>();
                listeners.addAll(sendMsgListeners);
            } catch (Exception e) {
            }
            if (listeners != null) {
                for (SIXmppSendMessageListener listener : listeners) {
                    if (listener != null) {
                        try {
                            listener.statusChanged(sixmppMessage);
                        } catch (Exception e) {
                            Log.e(Constants.LOG_TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 同步历史记录消息
     *
     * @param sixmppMessage
     * @param threadType
     * @param isGroupChat
     */
    public void syncMsg(SIXmppMessage sixmppMessage, SIXmppThreadInfo.Type threadType, boolean isGroupChat) {
        // The thread id is the conversation partner: the group for group chats, the recipient for
        // sent messages and the sender for received ones. For example, a received one-to-one
        // message from A to the user is stored under thread A.
        IMDataDB imDataDB = IMDataDB.getInstance();
        // Stays empty when a one-to-one message is neither sent nor received. In that case the
        // lookup still runs, but nothing is inserted or updated.
        String threadId = "";
        if (isGroupChat) {
            threadId = sixmppMessage.to;
        } else {
            if (sixmppMessage.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                threadId = sixmppMessage.to;
            } else if (sixmppMessage.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                threadId = sixmppMessage.from;
            }
        }
        // A message with the same id already in that thread is updated in place; otherwise it is
        // inserted. Syncing the same message twice therefore does not duplicate it.
        SIXmppMessage msg = imDataDB.queryMessageOfThreadById(threadId, sixmppMessage.id);

        if (msg == null) {// 插入
            if (isGroupChat) {
                // Inserts use the same partner id as the lookup, so a later sync of this message
                // finds it and takes the update branch.
                imDataDB.insertMessage(sixmppMessage.to, sixmppMessage.to, sixmppMessage, threadType);
            } else {
                if (sixmppMessage.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                    imDataDB.insertMessage(sixmppMessage.to, sixmppMessage.to, sixmppMessage, threadType);
                } else if (sixmppMessage.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                    imDataDB.insertMessage(sixmppMessage.from, sixmppMessage.from, sixmppMessage, threadType);
                }
            }
        } else {// 更新
            if (isGroupChat) {
                imDataDB.updateMessage(sixmppMessage.to, sixmppMessage);
            } else {
                if (sixmppMessage.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                    imDataDB.updateMessage(sixmppMessage.to, sixmppMessage);
                } else if (sixmppMessage.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                    imDataDB.updateMessage(sixmppMessage.from, sixmppMessage);
                }
            }
        }
    }

    /**
     * 获取消息状态
     *
     * @param roomJID
     * @param msg
     * @param listener
     */
    public void getMessageReadids(final String roomJID, final SIXmppMessage msg, final SIXmppReadMessageListener listener) {
        // The blocking query is wrapped in a Thread and passed to OnconIMCore.execBThread instead
        // of being called directly.
        OnconIMCore.getInstance().execBThread(new Thread() {
            @Override
            public void run() {
                // 阻塞
                String readids = new NetInterface().query_groupmsg_state(roomJID, msg.id);
                // An empty or null reply leaves the message and the database untouched, and the
                // listener is not called.
                if (!TextUtils.isEmpty(readids)) {
                    msg.read_ids = readids;
                    try {
                        // The reply is JSON. With {"noreadlist":["a","b"]}, noread_count becomes
                        // "2", and an empty noreadlist marks the message STATUS_READED. A missing
                        // or null noreadlist leaves both fields unchanged.
                        JSONObject state = new JSONObject(readids);
                        if (state.has("noreadlist") && !state.isNull("noreadlist")) {
                            msg.noread_count = state.getJSONArray("noreadlist").length() + "";
                            if (state.getJSONArray("noreadlist").length() == 0) {
                                msg.status = SIXmppMessage.SendStatus.STATUS_READED;
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Runs even when parsing failed, so the raw reply is still stored and the
                    // listener is still called with the updated msg.
                    IMDataDB.getInstance().updateMessageReadids(roomJID, msg.id, readids);
                    if (listener != null) {
                        listener.readMessage(roomJID, msg);
                    }
                }
            }
        });
    }

    /**
     * 获取最后查询消息状态时间
     *
     * @return
     */
    public String getMsgStatusLastQryTime() {
        // Read from the private oncon_im preferences file; returns an empty string if no time has
        // ever been stored.
        SharedPreferences sp = mContext.getSharedPreferences(
                "oncon_im",
                Context.MODE_PRIVATE);
        return sp.getString("oncon_im_getmsgstatus_qrytime", "");
    }

    /**
     * 设置最后查询消息状态时间
     *
     * @param asTime
     */
    public void setMsgStatusLastQryTime(String asTime) {
        SharedPreferences sp = mContext.getSharedPreferences(
                "oncon_im",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("oncon_im_getmsgstatus_qrytime", asTime);
        // commit writes synchronously, so the new time is stored before this method returns.
        editor.commit();
    }

    /**
     * 到达状态改变
     *
     * @param from
     * @param internalPacket
     */
    public void arrivedSuccess(String from, Message internalPacket) {
        String username = ConnectionManager.getInstance().getUsername();
        try {
            SIXmppHistoryManager m = new SIXmppHistoryManager(mContext, username);
            // Looks up the acknowledged message by the packet's stanza id within the from thread.
            // An unknown id changes nothing and sends no notice.
            SIXmppMessage msg = m.getMessageById(from, internalPacket.getStanzaId());
            if (msg != null) {
                // This step never downgrades a status. A message already at STATUS_READED keeps
                // that status and its database row is not touched, but listeners are still
                // notified.
                if (msg.status.ordinal() != SIXmppMessage.SendStatus.STATUS_READED.ordinal()) {
                    msg.status = SIXmppMessage.SendStatus.STATUS_ARRIVED;
                    IMDataDB.getInstance().updateMessageStatusArrived(from, internalPacket.getStanzaId());
                }
                notifyStatusChanged(msg);
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * 已读
     *
     * @param from
     * @param internalPacket
     */
    public void readed(String from, Message internalPacket) {
        try {
            String username = ConnectionManager.getInstance().getUsername();
            SIXmppHistoryManager m = new SIXmppHistoryManager(mContext, username);
            SIXmppMessage msg = m.getMessageById(from, internalPacket.getStanzaId());
            if (msg != null) {
                // The status becomes STATUS_READED whatever it was before.
                msg.status = SIXmppMessage.SendStatus.STATUS_READED;
                IMDataDB.getInstance().updateMessageStatusReaded(from, internalPacket.getStanzaId());
                notifyStatusChanged(msg);
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * 功能：催办。返回成功且不是群聊时，更新本地消息的催办状态。
     *
     * @param appid
     * @param msgId
     * @param content
     * @param notificationType
     * @param fromMobile
     * @param toMobile
     * @param entercode
     * @param isGroup
     * @param listener
     */
    public void urgent_notify(final String appid, final String msgId, final String content,
            final String notificationType, final String fromMobile, final String toMobile, final String entercode,
            final boolean isGroup, final ResultCallback listener) {
        // A plain thread is started for each call, and the network request blocks inside it.
        new Thread() {
            @Override
            public void run() {

                // 阻塞
                ResultHolder res = new NetInterface().urgent_notify(appid, msgId, content, notificationType,
                        fromMobile, toMobile, entercode, (isGroup ? "2" : "1"));
                // A result text of "0" counts as success. The urge mark is stored only for
                // one-to-one messages, using toMobile as the thread id. The type flag sent to the
                // server is "2" for groups and "1" otherwise.
                if ("0".equals(res.getText()) && !isGroup) {
                    String username = ConnectionManager.getInstance().getUsername();
                    SIXmppHistoryManager m = new SIXmppHistoryManager(mContext, username);
                    SIXmppMessage msg = m.getMessageById(toMobile, msgId);
                    if (msg != null) {
                        msg.urgestatus = SIXmppMessage.UrgeStatus.URGE;
                        IMDataDB.getInstance().updateMessageUrgeStatus(toMobile, msgId, msg.urgestatus);
                        notifyStatusChanged(msg);
                    }
                }
                // The listener receives the raw result whether or not the request succeeded, and
                // it is called on this worker thread.
                if (listener != null) {
                    listener.onResult(res);
                }
            }
        }.start();
    }
}
