package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppP2PInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 新消息提醒：每个会话的未读数（存在会话和库里）、通知栏提醒，以及未读变化的通知。
 * 正在看的会话（enterThread）和打开着的会话（silenceSession）收到消息时不计未读、不提醒。
 */
public class MessageNotifier {

    /** 消息通知的 id，tag 为会话ID */
    private static final int MESSAGE_NOTIFICATION_ID = 1001;

    /** 应用通知的 id */
    private static final int APP_NOTIFICATION_ID = 1003;

    private static MessageNotifier instance = null;

    private final Context context;

    /** 正在看的会话 */
    private String currentThread = null;

    /** 打开着、不需要提醒的会话 */
    private final Set<String> silencedSessions = new HashSet<String>();

    /** 有未读消息的会话各自最新的一条未读消息 */
    private final HashMap<String, SIXmppMessage> unreadMessages = new HashMap<String, SIXmppMessage>();

    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    private MessageNotifier() {
        context = MyApplication.getInstance();
    }

    /**
     * 退出帐号时：撤掉消息通知，丢弃实例
     */
    public synchronized void release() {
        cancelMessageNotification();
        unreadMessages.clear();
        silencedSessions.clear();
        currentThread = null;
        instance = null;
    }

    // ------------------------------------------------------------------ 收消息

    /**
     * 收到一条消息：不是正在看或打开着的会话时计一条未读，按会话的提醒设置在通知栏提醒
     */
    public void onMessageReceived(String threadId, SIXmppMessage message, boolean isGroup) {
        if (threadId == null || message == null || message.sourceType != SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
            return;
        }
        synchronized (this) {
            if (threadId.equals(currentThread) || silencedSessions.contains(threadId)) {
                return;
            }
            unreadMessages.put(threadId, message);
        }
        int count;
        ChatSession session = getSession(threadId);
        if (session != null) {
            count = session.unreadCount.incrementAndGet();
            IMDataDB.getInstance().updNewMsgCount(threadId, count);
        } else {
            // 按库里未读的收到消息重新计数
            count = IMDataDB.getInstance().updNewMsgCount(threadId);
        }
        if (isPushEnabled(threadId, isGroup)) {
            showMessageNotification(threadId, message, isGroup, count);
        }
        notifyChanged();
    }

    private ChatSession getSession(String threadId) {
        if (!MessageManager.isInitialized()) {
            return null;
        }
        Map<String, ChatSession> threads = MessageManager.getInstance().getThreads();
        return threads == null ? null : threads.get(threadId);
    }

    /**
     * 会话的“接收消息提示”设置：群取群信息的 push，单聊取单聊设置的 push；没有设置时提醒
     */
    private boolean isPushEnabled(String threadId, boolean isGroup) {
        try {
            if (isGroup) {
                SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(threadId);
                return group == null || !"0".equals(group.push);
            }
            SIXmppP2PInfo p2p = IMDataDB.getInstance().p2p_query(threadId);
            return p2p == null || !"0".equals(p2p.push);
        } catch (Exception e) {
            return true;
        }
    }

    private void showMessageNotification(String threadId, SIXmppMessage message, boolean isGroup, int count) {
        try {
            Intent intent = new Intent(context, isGroup ? IMGroupMessageListActivity.class : IMMessageListActivity.class);
            intent.putExtra("data", threadId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(context, threadId.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String title = TextUtils.isEmpty(message.nickname) ? threadId : message.nickname;
            String text = message.contentType == SIXmppMessage.ContentType.TYPE_TEXT && message.textContent != null
                    ? message.textContent : context.getString(R.string.app_name);
            if (count > 1) {
                text = "[" + count + "] " + text;
            }
            Notification notification = NotificationUtil.getNotificationBuilder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setTicker(text)
                    .setWhen(message.time > 0 ? message.time : System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setContentIntent(pi)
                    .build();
            notificationManager().notify(threadId, MESSAGE_NOTIFICATION_ID, notification);
        } catch (Exception e) {
            android.util.Log.e(MessageNotifier.class.getSimpleName(), e.getMessage(), e);
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showAppNotification(String text, String voice) {
        showAppNotification(text, voice, null);
    }

    /**
     * 应用通知（平台下发的提醒）；voice 为提示音文件路径，没有时用默认提示音；screen 为点开通知时打开的界面类名，没有时打开应用
     */
    public void showAppNotification(String text, String voice, String screen) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            Intent intent = screen != null ? new Intent().setClassName(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
            PendingIntent pi = PendingIntent.getActivity(context, APP_NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri sound = !TextUtils.isEmpty(voice) && new File(voice).exists() ? Uri.fromFile(new File(voice))
                    : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification = NotificationUtil.getNotificationBuilder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .setTicker(text)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setContentIntent(pi)
                    .build();
            notificationManager().notify(APP_NOTIFICATION_ID, notification);
        } catch (Exception e) {
            android.util.Log.e(MessageNotifier.class.getSimpleName(), e.getMessage(), e);
        }
    }

    // ------------------------------------------------------------------ 未读

    /**
     * 会话的未读清零，撤掉它的通知
     */
    public void clearUnread(String threadId) {
        if (threadId == null) {
            return;
        }
        synchronized (this) {
            unreadMessages.remove(threadId);
        }
        ChatSession session = getSession(threadId);
        if (session != null) {
            session.unreadCount.set(0);
        }
        try {
            IMDataDB.getInstance().updNewMsgCount(threadId, 0);
        } catch (Exception e) {
        }
        clearNotification(threadId);
        notifyChanged();
    }

    /**
     * 全部会话的未读清零，撤掉全部消息通知
     */
    public void clearAll() {
        ArrayList<String> ids = new ArrayList<String>();
        if (MessageManager.isInitialized()) {
            ids.addAll(MessageManager.getInstance().getThreads().keySet());
        }
        synchronized (this) {
            ids.addAll(unreadMessages.keySet());
        }
        for (String id : ids) {
            ChatSession session = getSession(id);
            if (session != null) {
                session.unreadCount.set(0);
            }
            try {
                IMDataDB.getInstance().updNewMsgCount(id, 0);
            } catch (Exception e) {
            }
        }
        cancelMessageNotification();
        synchronized (this) {
            unreadMessages.clear();
        }
        if (XmppManager.isInitialized() && XmppManager.getInstance().unreadListener != null) {
            XmppManager.getInstance().unreadListener.onCleared();
        }
        notifyChanged();
    }

    /**
     * @return 全部会话的未读数之和
     */
    public int getTotalUnreadCount() {
        int total = 0;
        if (MessageManager.isInitialized()) {
            ArrayList<ChatSession> sessions = new ArrayList<ChatSession>(MessageManager.getInstance().getThreads().values());
            for (ChatSession session : sessions) {
                total += Math.max(session.unreadCount.get(), 0);
            }
        }
        return total;
    }

    /**
     * 进入会话：它的未读清零，之后收到的消息不计未读
     */
    public void enterThread(String threadId) {
        synchronized (this) {
            currentThread = threadId;
        }
        clearUnread(threadId);
    }

    public void leaveThread(String threadId) {
        synchronized (this) {
            if (threadId != null && threadId.equals(currentThread)) {
                currentThread = null;
            }
        }
    }

    public void silenceSession(String threadId) {
        if (threadId == null) {
            return;
        }
        synchronized (this) {
            silencedSessions.add(threadId);
        }
    }

    public void unsilenceSession(String threadId) {
        synchronized (this) {
            silencedSessions.remove(threadId);
        }
    }

    /**
     * 撤掉一个会话的消息通知
     */
    public void clearNotification(String threadId) {
        try {
            notificationManager().cancel(threadId, MESSAGE_NOTIFICATION_ID);
        } catch (Exception e) {
        }
    }

    /**
     * 撤掉全部会话的消息通知
     */
    public void cancelMessageNotification() {
        ArrayList<String> ids = new ArrayList<String>();
        synchronized (this) {
            ids.addAll(unreadMessages.keySet());
        }
        if (MessageManager.isInitialized()) {
            ids.addAll(MessageManager.getInstance().getThreads().keySet());
        }
        for (String id : ids) {
            clearNotification(id);
        }
    }

    /**
     * 重新统计未读并通知
     */
    public void updateUnreadCount() {
        notifyChanged();
    }

    public void refresh() {
        notifyChanged();
    }

    /**
     * 未读变化时通知会话列表（未读回调）和会话监听器
     */
    public void notifyChanged() {
        HashMap<String, SIXmppMessage> copy;
        synchronized (this) {
            copy = new HashMap<String, SIXmppMessage>(unreadMessages);
        }
        if (XmppManager.isInitialized() && XmppManager.getInstance().unreadListener != null) {
            try {
                XmppManager.getInstance().unreadListener.onUnreadChanged(copy);
            } catch (Exception e) {
            }
        }
        if (MessageManager.isInitialized()) {
            for (String threadId : copy.keySet()) {
                for (MessageManager.ThreadListener l : new ArrayList<MessageManager.ThreadListener>(
                        MessageManager.getInstance().getThreadListeners())) {
                    try {
                        l.onThreadChanged(threadId);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
