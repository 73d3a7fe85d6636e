/*
 * Keeps chat sessions in step with intercom events. Each session's priority is set to the intercom
 * count, and its pending message id list is replaced with the intercom members. Init and
 * member-update events create any missing session, naming it from the public account store for P2P
 * chats or from the group's display label. When the current call's peer name starts with "1*" and
 * contains the session's username, notification 1002 opens IMIntercomActivity. For a new intercom
 * that notification replaces the normal message alert. Destroying an intercom resets the session
 * and cancels the notification.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.app.im.ui.IMIntercomActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.linphone.core.CallDirection;

/**
 * 对讲事件监听器，负责处理对讲相关的所有回调事件。
 * 包括对讲初始化、新对讲创建、销毁及成员更新。
 */
class IntercomEventListener implements SIXmppIntercomManageListener {

    /** 所属的消息管理器实例 */
    final MessageManager manager;

    /**
     * 构造函数。
     *
     * @param manager 消息管理器实例
     */
    IntercomEventListener(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void destoryIntercom(SIXmppThreadInfo threadInfo) {
        try {
            // Iterates over a copy of the keys, so changes to the thread map during the scan do
            // not affect the loop.
            List<String> keyList = new ArrayList<>();
            keyList.addAll(manager.threads.keySet());
            int size = keyList.size();
            for (int i = 0; i < size; i++) {
                String key = keyList.get(i);
                // Keys are compared ignoring case, and only the first match is reset before
                // returning; any exception is swallowed, leaving the session and notification as
                // they were.
                if (key.equalsIgnoreCase(threadInfo.username)) {
                    ChatSession chatSession = (ChatSession)manager.threads.get(key);
                    // Clears the intercom count and member list set by the other handlers, and
                    // cancels the notification they post under id 1002.
                    chatSession.setPriority(0);
                    chatSession.getPendingMessageIds().clear();
                    manager.dynamicStore.cancelNotification(1002);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initIntercom(List<SIXmppThreadInfo> threadInfoList) {
        ChatSession chatSession;
        for (SIXmppThreadInfo info : threadInfoList) {
            // Looks sessions up by the exact username, whereas destoryIntercom ignores case.
            chatSession = (ChatSession)manager.threads.get(info.username);
            if (chatSession == null) {
                String nickName = info.nickname;
                String id = info.username;
                // A new session starts with an empty message list; a P2P thread type maps to a P2P
                // session and every other type maps to a group session.
                chatSession = new ChatSession(id, nickName, new ArrayList(), info.type == SIXmppThreadInfo.Type.P2P ? ChatSession.SessionType.P2P : ChatSession.SessionType.GROUP);
                manager.addThread(id, chatSession);
            }
            if (ChatSession.SessionType.P2P == chatSession.getType()) {
                chatSession.setChatName(manager.pubAccountStore.getName(info.username));
            } else {
                // A group missing from the manager's cache gets an empty chat name.
                chatSession.setChatName(manager.getGroupInfo(chatSession.getChatId()) != null ? manager.getGroupInfo(chatSession.getChatId()).getDisplayName() : "");
            }
            chatSession.setPriority(info.intercomCount);
            chatSession.getPendingMessageIds().clear();
            // Replaces the pending id list with the current intercom members rather than adding to
            // it.
            chatSession.getPendingMessageIds().addAll(info.intercomMembers);
        }
    }

    @Override
    public void newIntercom(SIXmppThreadInfo threadInfo, SIXmppMessage message) {
        manager.onNewMessage(threadInfo.username, message);
        ChatSession session = (ChatSession)manager.threads.get(threadInfo.username);
        if (ChatSession.SessionType.P2P == session.getType()) {
            session.setChatName(manager.pubAccountStore.getName(threadInfo.username));
        } else {
            GroupChatInfo xmppGroupInfo = manager.getGroupInfo(session.getChatId());
            session.setChatName(xmppGroupInfo != null ? manager.getGroupInfo(session.getChatId()).getDisplayName() : "");
        }
        session.setPriority(threadInfo.intercomCount);
        session.getPendingMessageIds().clear();
        session.getPendingMessageIds().addAll(threadInfo.intercomMembers);
        // 正在与该会话对讲时，以对讲通知代替普通新消息提醒
        if (LinphoneManager.getLinphoneCore().getCurrentCall() != null) {
            // The peer's user name comes from the From address for incoming calls and from the To
            // address otherwise; for example, an outgoing call to "1*abc" on thread "abc" passes
            // both checks below.
            String callName = CallDirection.Incoming.toString().equals(LinphoneManager.getLinphoneCore().getCurrentCall().getCallLog().getDirection().toString()) ? LinphoneManager.getLinphoneCore().getCurrentCall().getCallLog().getFrom().getUserName() : LinphoneManager.getLinphoneCore().getCurrentCall().getCallLog().getTo().getUserName();
            // Only a current call whose peer name starts with "1*" and contains this username
            // counts as this session's intercom; any other call, or no call, falls through to the
            // normal message notification.
            if (callName.startsWith("1*")) {
                if (callName.indexOf(threadInfo.username) >= 0) {
                    Intent intercomPreIntent = new Intent(MyApplication.getInstance(), IMIntercomActivity.class);
                    intercomPreIntent.putExtra("number", session.getChatId());
                    intercomPreIntent.putExtra("name", session.getChatName());
                    intercomPreIntent.putExtra("type", "INTERCOM");
                    intercomPreIntent.putExtra("numType", session.getType().toString());
                    // The notification text fills im_intercom_incall with the session priority,
                    // which was just set to the intercom count; the intent carries the chat id,
                    // the name, the type "INTERCOM" and the session type.
                    manager.dynamicStore.showNotification(session.getChatName(), MyApplication.getInstance().getString(R.string.im_intercom_incall, new Object[] {Integer.valueOf(session.getPriority())}), 1002, intercomPreIntent);
                } else {
                    MessageNotifier.getInstance().onMessageReceived(session.getChatId(), message, manager.isGroupThread(session.getChatId()));
                }
            } else {
                MessageNotifier.getInstance().onMessageReceived(session.getChatId(), message, manager.isGroupThread(session.getChatId()));
            }
        } else {
            MessageNotifier.getInstance().onMessageReceived(session.getChatId(), message, manager.isGroupThread(session.getChatId()));
        }
    }

    @Override
    public void updIntercomMems(SIXmppThreadInfo threadInfo) {
        ChatSession session = (ChatSession)manager.threads.get(threadInfo.username);
        if (session == null) {
            String nickName = threadInfo.nickname;
            String id = threadInfo.username;
            session = new ChatSession(id, nickName, new ArrayList(), threadInfo.type == SIXmppThreadInfo.Type.P2P ? ChatSession.SessionType.P2P : ChatSession.SessionType.GROUP);
            manager.addThread(id, session);
        }
        if (ChatSession.SessionType.P2P == session.getType()) {
            session.setChatName(manager.pubAccountStore.getName(threadInfo.username));
        } else {
            session.setChatName(manager.getGroupInfo(session.getChatId()) != null ? manager.getGroupInfo(session.getChatId()).getDisplayName() : "");
        }
        session.setPriority(threadInfo.intercomCount);
        session.getPendingMessageIds().clear();
        session.getPendingMessageIds().addAll(threadInfo.intercomMembers);
        // 正在与该会话对讲时，刷新对讲通知
        if (LinphoneManager.getLinphoneCore().getCurrentCall() != null) {
            String callName = CallDirection.Incoming.toString().equals(LinphoneManager.getLinphoneCore().getCurrentCall().getCallLog().getDirection().toString()) ? LinphoneManager.getLinphoneCore().getCurrentCall().getCallLog().getFrom().getUserName() : LinphoneManager.getLinphoneCore().getCurrentCall().getCallLog().getTo().getUserName();
            // Unlike newIntercom, a non-matching call raises no message alert here; only a
            // matching call refreshes notification 1002.
            if (callName.startsWith("1*") && callName.indexOf(threadInfo.username) >= 0) {
                Intent intercomPreIntent = new Intent(MyApplication.getInstance(), IMIntercomActivity.class);
                intercomPreIntent.putExtra("number", session.getChatId());
                intercomPreIntent.putExtra("name", session.getChatName());
                intercomPreIntent.putExtra("type", "INTERCOM");
                intercomPreIntent.putExtra("numType", session.getType().toString());
                manager.dynamicStore.showNotification(session.getChatName(), MyApplication.getInstance().getString(R.string.im_intercom_incall, new Object[] {Integer.valueOf(session.getPriority())}), 1002, intercomPreIntent);
            }
        }
    }
}
