package unnamed;

import com.ralreno.oncon.data.AccountData;

import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppP2PInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话与群（圈子）的管理：会话列表（ChatScope，数据来自 MessageManager 的会话）、群信息缓存（GroupInfo，来自
 * IM 库）、群类型、置顶、未读标记、消息的清理与保存，以及会话列表的监听。
 * <p>
 * 会话和消息仍由 MessageManager 维护（它监听 XMPP 收发）；本类在其上提供会话列表界面、会议和直播用的接口，
 * MessageManager 的会话变化转发给 {@link ThreadListener}。
 */
public class CircleManager {

    /** 重新编辑撤回消息的广播（extra：threadId、text、msgId），由聊天界面接收后放入输入框 */
    public static final String ACTION_REEDIT_MESSAGE = "com.ralreno.oncon.action.REEDIT_MESSAGE";

    /** 会话列表的监听 */
    public interface ThreadListener {
        /** 会话收到新消息 */
        void onNewMessage(String threadId);

        /** 会话有变化（消息删除、置顶、未读数等）；threadId 为 "" 时为整个列表 */
        void onThreadUpdated(String threadId, String value);

        /** 会话 id 改变（如群发转为群聊） */
        void onThreadIdChanged(String oldId, String newId);

        /** 群属性改变，value 为 "属性=值" */
        void onGroupChanged(String groupId, String value);

        /** 群信息重新加载 */
        void onGroupUpdated(String groupId);

        /** 会话数据整体改变（清除消息等） */
        void onDataChanged();

        /** 切换了账号（会话重新加载） */
        void onAccountChanged(String account);
    }

    /** 群类型表的监听 */
    public interface ThreadMapListener {
        void onRoomsChanged(Map<String, RoomType> map);
    }

    private static CircleManager instance;

    /** 群类型：id → 类型 */
    public final Map<String, RoomType> roomTypes = Collections.synchronizedMap(new HashMap<String, RoomType>());

    /** 会话：id → 会话，与 MessageManager 的会话同步 */
    private final Map<String, ChatScope> scopes = Collections.synchronizedMap(new LinkedHashMap<String, ChatScope>());

    /** 群信息缓存：群 id → 群 */
    private final Map<String, GroupInfo> groups = Collections.synchronizedMap(new LinkedHashMap<String, GroupInfo>());

    /** 单聊置顶的缓存：号码 → "1"/"0"（排序时每次比较都要用，避免反复查库） */
    private final Map<String, String> p2pTop = Collections.synchronizedMap(new HashMap<String, String>());

    private final List<ThreadListener> listeners = new ArrayList<ThreadListener>();
    private final List<ThreadMapListener> mapListeners = new ArrayList<ThreadMapListener>();

    /**
     * The MessageManager whose listeners are attached. bind compares it by identity to notice a
     * rebuilt manager.
     */
    private MessageManager boundManager;
    private boolean groupsLoaded;
    /**
     * Stops a second fetch from starting while one is still in flight.
     */
    private boolean roomTypesLoading;
    private String account;

    private final MessageManager.ThreadListener threadChangeListener = new MessageManager.ThreadListener() {
        @Override
        public void onThreadChanged(String threadId) {
            // The scopes are resynced first, so listeners read the updated table. A null id is
            // passed on as "", which means the whole list.
            syncScopes();
            notifyThreadUpdated(threadId == null ? "" : threadId, null);
        }
    };

    private final MessageManager.MessageDeleteListener deleteListener = new MessageManager.MessageDeleteListener() {
        @Override
        public void onThreadDeleted(String jid) {
            notifyThreadUpdated(jid, null);
        }

        @Override
        public void onMessageDeleted(String jid, String packetid) {
            notifyThreadUpdated(jid, packetid);
        }
    };

    private CircleManager() {
        // The account at creation; bind compares against it to spot a switch.
        account = AccountData.getInstance().getUsername();
    }

    public static synchronized CircleManager getInstance() {
        if (instance == null) {
            instance = new CircleManager();
        }
        // bind runs on every getInstance, so the next caller picks up an account switch or a new
        // MessageManager.
        instance.bind();
        return instance;
    }

    public static CircleManager get() {
        return getInstance();
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    /** 退出登录时释放：下次 getInstance 按当前账号重新加载 */
    public static synchronized void release() {
        if (instance != null) {
            // Unbinding first stops the old manager from calling into an instance that is being
            // dropped.
            instance.unbind();
            instance.scopes.clear();
            instance.groups.clear();
            instance.roomTypes.clear();
            instance.p2pTop.clear();
            instance = null;
        }
    }

    /**
     * 挂到当前的 MessageManager 上（MessageManager 释放重建后重新挂），账号改变时清掉缓存
     */
    private synchronized void bind() {
        String current = AccountData.getInstance().getUsername();
        // On an account switch the group, scope and top caches are cleared and listeners are told
        // before rebinding. roomTypes is kept.
        if (!TextUtils.equals(current, account)) {
            account = current;
            groups.clear();
            groupsLoaded = false;
            scopes.clear();
            p2pTop.clear();
            notifyAccountChanged(current);
        }
        MessageManager manager = MessageManager.getInstance();
        if (manager != boundManager) {
            // The old manager is detached before attaching to the new one, so events never arrive
            // twice. syncScopes then fills the table from the new manager.
            unbind();
            manager.addThreadListener(threadChangeListener);
            manager.addMessageListener(deleteListener);
            boundManager = manager;
            syncScopes();
        }
    }

    private void unbind() {
        if (boundManager != null) {
            boundManager.removeThreadListener(threadChangeListener);
            boundManager.removeMessageListener(deleteListener);
            boundManager = null;
        }
    }

    private MessageManager manager() {
        return MessageManager.getInstance();
    }

    // ------------------------------------------------------------------ 初始化（会议、直播界面用）

    /** 加载群信息和群类型（会议界面显示群名、成员名前调用） */
    public void init() {
        loadGroups(false);
        loadRoomTypes();
    }

    public void initialize() {
        init();
    }

    public void prepare() {
        init();
    }

    // ------------------------------------------------------------------ 会话

    /** 按 MessageManager 的会话更新会话表：新会话加入，已删除的移除，名称、类型、未读数同步 */
    private void syncScopes() {
        Map<String, ChatSession> sessions = manager().getThreads();
        if (sessions == null) {
            return;
        }
        ArrayList<ChatSession> copy;
        // The values are copied under the session map's own lock, so the sessions can keep
        // changing while scopes are rebuilt.
        synchronized (sessions) {
            copy = new ArrayList<ChatSession>(sessions.values());
        }
        synchronized (scopes) {
            // Null sessions and sessions with a null id are skipped. Of two with the same id, the
            // later one wins.
            HashMap<String, ChatSession> byId = new HashMap<String, ChatSession>();
            for (ChatSession s : copy) {
                if (s != null && s.getChatId() != null) {
                    byId.put(s.getChatId(), s);
                }
            }
            // Removing through the key-set iterator also removes from the map; the map's lock is
            // held.
            Iterator<String> it = scopes.keySet().iterator();
            while (it.hasNext()) {
                if (!byId.containsKey(it.next())) {
                    it.remove();
                }
            }
            for (ChatSession s : byId.values()) {
                ChatScope scope = scopes.get(s.getChatId());
                ChatScope.ChatType type = toChatType(s.getType());
                if (scope == null) {
                    scope = new ChatScope(s.getChatId(), s.getChatName(), type);
                    scopes.put(s.getChatId(), scope);
                } else {
                    scope.setName(s.getChatName());
                    scope.setType(type);
                }
                // The unread count is copied, not shared, so a change on the session shows only
                // after the next sync.
                scope.unreadCount.set(s.unreadCount.get());
            }
        }
    }

    private static ChatScope.ChatType toChatType(ChatSession.SessionType type) {
        if (type == ChatSession.SessionType.GROUP) {
            return ChatScope.ChatType.GROUP;
        } else if (type == ChatSession.SessionType.BATCH) {
            return ChatScope.ChatType.BATCH;
        }
        // Null or any other session type maps to P2P.
        return ChatScope.ChatType.P2P;
    }

    /** 全部会话：id → 会话 */
    public Map<String, ChatScope> getThreads() {
        // Every read resyncs. The returned map is the live table, so iterate it while holding its
        // lock.
        syncScopes();
        return scopes;
    }

    public Map<String, ChatScope> getChatScopes() {
        return getThreads();
    }

    public Map<String, ChatScope> getScopeMap() {
        return getThreads();
    }

    /** 会话表（最近联系人、最近的群都从这里取） */
    public Map<String, ChatScope> getGroupMap() {
        return getThreads();
    }

    /** 全部会话的消息总数 */
    public int getMessageCount() {
        return manager().getAllThreadsMessageCount();
    }

    /** 某会话的全部消息（按时间先后） */
    public List<SIXmppMessage> getMessages(String threadId) {
        if (TextUtils.isEmpty(threadId)) {
            return new ArrayList<SIXmppMessage>();
        }
        manager();
        return IMDataDB.getInstance().queryMsgByLimit(threadId, 0, -1, "ASC");
    }

    /** 删除会话及其消息 */
    public void deleteThread(String threadId) {
        if (TextUtils.isEmpty(threadId)) {
            return;
        }
        // The session is removed from the manager and its unread notice is cleared before the
        // scope goes and listeners are told.
        manager().removeThread(threadId);
        MessageNotifier.getInstance().clearUnread(threadId);
        scopes.remove(threadId);
        notifyThreadUpdated(threadId, null);
    }

    /** 删除某时间（yyyy-MM-dd HH:mm:ss 或毫秒数，同 TimeFormatter）之前的消息 */
    public void deleteMessagesBefore(String time) {
        manager().clearThreadsBefore(time);
        syncScopes();
        notifyDataChanged();
    }

    /** 删除全部会话和消息 */
    public void deleteAllMessages() {
        manager().clearAllMessages();
        scopes.clear();
        notifyDataChanged();
    }

    /** 标为未读：未读数置 1（库和内存） */
    public void markUnread(String threadId) {
        if (TextUtils.isEmpty(threadId)) {
            return;
        }
        manager();
        // The database, the session and the scope are all set. Setting only the scope would be
        // undone by the next syncScopes, which copies from the session.
        IMDataDB.getInstance().updNewMsgCount(threadId, 1);
        ChatSession session = manager().getThreads().get(threadId);
        if (session != null) {
            session.unreadCount.set(1);
        }
        ChatScope scope = scopes.get(threadId);
        if (scope != null) {
            scope.unreadCount.set(1);
        }
        notifyThreadUpdated(threadId, "unread");
    }

    /** 是否置顶：群看群设置，单聊看单聊设置 */
    public boolean isTop(ChatScope thread) {
        if (thread == null) {
            return false;
        }
        if (thread.getType() == ChatScope.ChatType.GROUP) {
            GroupInfo group = getGroupInfo(thread.getId());
            // Only "1" counts as top; null, "0" and any other value do not.
            return group != null && "1".equals(group.top);
        }
        if (thread.getType() == ChatScope.ChatType.P2P) {
            String top = p2pTop.get(thread.getId());
            if (top == null) {
                // When P2P info is missing, "0" is cached, and it is not read again unless the
                // flag is set through this class.
                SIXmppP2PInfo info = manager().getP2PInfo(thread.getId());
                top = info != null && "1".equals(info.top) ? "1" : "0";
                p2pTop.put(thread.getId(), top);
            }
            return "1".equals(top);
        }
        // BATCH sessions are never top.
        return false;
    }

    /** 设置群属性（如 top、push），成功时返回 true */
    public boolean updateGroupProperty(String groupId, String key, String value) {
        boolean ok = manager().setGroupAttributes(groupId, key, value);
        // The cache changes only after the call succeeds, and only for a group that is already
        // cached. Uncached groups are read fresh later.
        if (ok) {
            GroupInfo group = groups.get(groupId);
            if (group != null) {
                applyAttribute(group, key, value);
            }
            for (ThreadListener l : listenersCopy()) {
                // Listeners get the change as "key=value", e.g. "top=1".
                l.onGroupChanged(groupId, key + "=" + value);
            }
        }
        return ok;
    }

    /** 设置单聊属性（如 top），成功时返回 true */
    public boolean updateP2PProperty(String userId, String key, String value) {
        boolean ok = manager().setP2PAttributes(userId, key, value);
        if (ok && "top".equals(key)) {
            // Any value but "1" is stored as "0".
            p2pTop.put(userId, "1".equals(value) ? "1" : "0");
        }
        return ok;
    }

    /** 置顶改变后刷新会话列表 */
    public void updateTop(String threadId, String top, boolean isGroup) {
        manager().setTop(threadId, top, isGroup);
        if (!isGroup) {
            // The P2P cache is normalised to "1"/"0", but the group cache keeps top exactly as
            // given.
            p2pTop.put(threadId, "1".equals(top) ? "1" : "0");
        }
        if (isGroup) {
            GroupInfo group = groups.get(threadId);
            if (group != null) {
                group.top = top;
            }
        }
        notifyThreadUpdated(threadId, "top");
    }

    /**
     * Keys other than these five leave the cached group unchanged.
     */
    private static void applyAttribute(SIXmppGroupInfo group, String key, String value) {
        if ("top".equals(key)) {
            group.top = value;
        } else if ("push".equals(key)) {
            group.push = value;
        } else if ("save".equals(key)) {
            group.save = value;
        } else if ("tone".equals(key)) {
            group.tone = value;
        } else if ("name".equals(key)) {
            group.name = value;
        }
    }

    // ------------------------------------------------------------------ 消息

    /** 转发、分享等发出的消息加入对应会话（消息已由发送入库） */
    public void saveMessage(String threadId, SIXmppMessage message) {
        if (TextUtils.isEmpty(threadId) || message == null) {
            return;
        }
        // The manager gets the message before the sync, so the new or updated session shows in the
        // scopes.
        manager().onNewMessage(threadId, message);
        syncScopes();
        for (ThreadListener l : listenersCopy()) {
            l.onNewMessage(threadId);
        }
    }

    /** 保存补全了直播信息的消息（textContent 已更新） */
    public void storeLiveMessage(String threadId, SIXmppMessage message) {
        if (TextUtils.isEmpty(threadId) || message == null) {
            return;
        }
        manager();
        IMDataDB.getInstance().updateMessage(threadId, message);
    }

    /**
     * 重新编辑撤回的消息：发广播，聊天界面把原文放回输入框
     */
    public void reeditMessage(SIXmppMessage message) {
        if (message == null) {
            return;
        }
        // The thread is the peer: the recipient for own messages, the sender otherwise.
        String threadId = message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE ? message.to : message.from;
        Intent intent = new Intent(ACTION_REEDIT_MESSAGE);
        // Limits the broadcast to this app's package.
        intent.setPackage(MyApplication.getInstance().getPackageName());
        intent.putExtra("threadId", threadId);
        intent.putExtra("msgId", message.id);
        intent.putExtra("text", MessageListUtil.getReeditText(message));
        MyApplication.getInstance().sendBroadcast(intent);
    }

    // ------------------------------------------------------------------ 联系人名

    public ContactCache getContactCache() {
        return ContactCache.getInstance(MyApplication.getInstance());
    }

    public ContactCache getContactHelper() {
        return getContactCache();
    }

    public ContactCache getContactManager() {
        return getContactCache();
    }

    // ------------------------------------------------------------------ 群

    /** 从 IM 库加载群信息（force 为 true 时重新加载） */
    public synchronized void loadGroups(boolean force) {
        // Loaded once unless forced. The method is synchronized, so two callers never fill the
        // cache at the same time.
        if (groupsLoaded && !force) {
            return;
        }
        ArrayList<SIXmppGroupInfo> all = manager().getAllGroupInfos();
        // The cache is cleared before filling, so groups gone from the database drop out. A null
        // result leaves it empty but still marked loaded.
        groups.clear();
        if (all != null) {
            for (SIXmppGroupInfo info : all) {
                if (info != null && !TextUtils.isEmpty(info.groupid)) {
                    groups.put(info.groupid, toGroupInfo(info));
                }
            }
        }
        groupsLoaded = true;
        for (ThreadListener l : listenersCopy()) {
            // "" means all groups were reloaded.
            l.onGroupUpdated("");
        }
    }

    private static GroupInfo toGroupInfo(SIXmppGroupInfo info) {
        // A GroupInfo is reused as it is. Otherwise, null member and owner lists on the given info
        // are replaced with empty ones before wrapping.
        if (info instanceof GroupInfo) {
            return (GroupInfo) info;
        }
        if (info.members == null) {
            info.members = new ArrayList<String>();
        }
        if (info.owners == null) {
            info.owners = new ArrayList<String>();
        }
        return new GroupInfo(info);
    }

    /** 群信息：先查缓存，再查 IM 库；没有时为 null */
    public GroupInfo getGroupInfo(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        GroupInfo group = groups.get(groupId);
        if (group == null) {
            manager();
            SIXmppGroupInfo info = IMDataDB.getInstance().getGroupById(groupId);
            // A group that is not found is not cached, so the next call queries the database
            // again.
            if (info != null && !TextUtils.isEmpty(info.groupid)) {
                group = toGroupInfo(info);
                groups.put(groupId, group);
            }
        }
        return group;
    }

    public GroupInfo getGroup(String groupId) {
        return getGroupInfo(groupId);
    }

    public GroupInfo findCircle(String groupId) {
        return getGroupInfo(groupId);
    }

    public GroupInfo getCircleById(String groupId) {
        return getGroupInfo(groupId);
    }

    /** 全部群（按加载顺序） */
    public ArrayList<SIXmppGroupInfo> getGroups() {
        loadGroups(false);
        synchronized (groups) {
            // The copy is taken under the map's lock, so callers can iterate it while the cache
            // changes.
            return new ArrayList<SIXmppGroupInfo>(groups.values());
        }
    }

    /** 可用作个人会议号的群：自己是群主的群 */
    public ArrayList<SIXmppGroupInfo> getConfGroups() {
        String me = AccountData.getInstance().getUsername();
        ArrayList<SIXmppGroupInfo> list = new ArrayList<SIXmppGroupInfo>();
        for (SIXmppGroupInfo group : getGroups()) {
            // When there is no current user the result is empty.
            if (group.owners != null && me != null && group.owners.contains(me)) {
                list.add(group);
            }
        }
        return list;
    }

    /** 按群名（或群号）搜索群，不分大小写 */
    public ArrayList<GroupInfo> searchGroups(String keyword) {
        ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        for (SIXmppGroupInfo group : getGroups()) {
            // The cast holds because the cache only ever stores values from toGroupInfo.
            GroupInfo g = (GroupInfo) group;
            String name = g.getName();
            // A null or blank keyword matches every group. Otherwise the name or the group id must
            // contain it, compared in lower case with the default locale.
            if (key.length() == 0 || (name != null && name.toLowerCase().contains(key))
                    || (g.groupid != null && g.groupid.toLowerCase().contains(key))) {
                list.add(g);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ 群类型

    /** 从平台取群类型表（只取一次，失败后下次 init 再取） */
    private void loadRoomTypes() {
        synchronized (this) {
            // The flag is set under the lock, so concurrent callers start one fetch. Once the
            // table is non-empty it is never fetched again.
            if (roomTypesLoading || !roomTypes.isEmpty()) {
                return;
            }
            roomTypesLoading = true;
        }
        new GroupController(MyApplication.getInstance()).loadGroupCategories(new GroupController.CategoriesCallback() {
            @Override
            public void onLoaded(List<GroupCategory> categories, boolean success) {
                synchronized (CircleManager.this) {
                    // The flag is cleared before the success check, so a failed load can be
                    // retried by the next init or addThreadMapListener.
                    roomTypesLoading = false;
                }
                if (!success || categories == null) {
                    return;
                }
                for (GroupCategory category : categories) {
                    for (RoomType type : category.roomTypes) {
                        // A type id that appears in more than one category keeps the later one.
                        roomTypes.put(type.id, type);
                    }
                }
                HashMap<String, RoomType> copy;
                synchronized (roomTypes) {
                    // Listeners get a copy of the table, and they are called outside both locks.
                    copy = new HashMap<String, RoomType>(roomTypes);
                }
                ArrayList<ThreadMapListener> ls;
                synchronized (mapListeners) {
                    ls = new ArrayList<ThreadMapListener>(mapListeners);
                }
                for (ThreadMapListener l : ls) {
                    l.onRoomsChanged(copy);
                }
            }
        });
    }

    // ------------------------------------------------------------------ 监听

    public void addListener(ThreadListener l) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored.
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void removeListener(ThreadListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    public void addThreadMapListener(ThreadMapListener l) {
        synchronized (mapListeners) {
            if (l != null && !mapListeners.contains(l)) {
                mapListeners.add(l);
            }
        }
        // This starts a fetch if none has succeeded yet. A listener added after the table has
        // loaded gets no call until another fetch finishes.
        loadRoomTypes();
    }

    public void removeThreadMapListener(ThreadMapListener l) {
        synchronized (mapListeners) {
            mapListeners.remove(l);
        }
    }

    private List<ThreadListener> listenersCopy() {
        synchronized (listeners) {
            // Listeners are called on a copy, so they may add or remove listeners from inside a
            // callback.
            return new ArrayList<ThreadListener>(listeners);
        }
    }

    private void notifyThreadUpdated(String threadId, String value) {
        for (ThreadListener l : listenersCopy()) {
            l.onThreadUpdated(threadId, value);
        }
    }

    private void notifyDataChanged() {
        for (ThreadListener l : listenersCopy()) {
            l.onDataChanged();
        }
    }

    private void notifyAccountChanged(String account) {
        for (ThreadListener l : listenersCopy()) {
            l.onAccountChanged(account);
        }
    }
}
