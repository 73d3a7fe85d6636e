/*
 * Keeps the in-memory list of chat sessions and the group info of the signed-in account, backed by
 * the database behind SIXmppHistoryManager, and tells registered ThreadListeners when sessions
 * change. The single instance from getInstance loads groups and sessions from the database, then
 * registers receive, send, group and intercom listeners on XmppManager, each built around this
 * manager. Adding, merging or deleting messages updates both the threads map and the sorted
 * threadIds list, and refreshThreads rebuilds that list from the map's keys. Most session edits
 * are synchronized on the instance, and release clears the caches and drops the instance so the
 * next getInstance builds and loads everything again.
 */
package unnamed;

import com.ralreno.oncon.data.AccountData;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppHistoryManager;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppP2PInfo;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatSession.SessionType;

public class MessageManager {
    /**
     * Set by getInstance and reset to null by release; isInitialized reads it without locking.
     */
    private static MessageManager instance = null;
	/**
	 * Sessions keyed by thread id; each ChatSession normally holds at most its latest message as a
	 * preview, since the merge and delete paths trim or rebuild the list to one entry.
	 */
	Map<String, ChatSession> threads = null;
	/**
	 * Database access for the account from AccountData, created once in the constructor and used
	 * by every query and delete here.
	 */
	SIXmppHistoryManager historyManager = null;
	/**
	 * Cache of group info keyed by group id, filled by loadFromDb, getGroupInfo and
	 * updateGroupInfo.
	 */
	Map<String, GroupChatInfo> groups = null;
	private SIXmppReceiveMessageListener receiveListener = null;
	private SIXmppSendMessageListener sendListener = null;
	private SIXmppGroupManagerListener groupListener = null;
	private SIXmppIntercomManageListener intercomListener = null;
	/**
	 * Monitor used only by onNewMessage to recheck before creating a session for a thread id seen
	 * for the first time.
	 */
	final Object lock = new Object();
	/**
	 * Built during field initialization with Handler's no-argument constructor, so it binds to the
	 * Looper of the thread that first calls getInstance, and that thread must have a Looper.
	 */
	DialogHandler handler = new DialogHandler();//用于解析消息弹窗
	/**
	 * Field initializers run before the constructor body, so AccountManager must already hold the
	 * username when getInstance first runs.
	 */
	AppDataStore appDataStore = new AppDataStore(AccountManager.getInstance().getUsername());
	private PublicAccountManager publicAccountDao = new PublicAccountManager(MyApplication.getInstance());
	MoreAppLauncher appCacheStore = new MoreAppLauncher(MyApplication.getInstance());
	MoreAppLauncher postStore = new MoreAppLauncher(MyApplication.getInstance());
	/** Posts and cancels the notification of an intercom under way. */
	CallHelper dynamicStore = new CallHelper(MyApplication.getInstance());
	/** Display names of the numbers of the sessions. */
	ContactCache pubAccountStore = ContactCache.getInstance(MyApplication.getInstance());
	/**
	 * Thread ids in display order; it holds the same keys as threads only after refreshThreads or
	 * loadFromDb, and addThread appends to it directly.
	 */
	List<String> threadIds;//消息列表
	/**
	 * Created lazily by the add, remove and get methods; a plain ArrayList, so it is not guarded
	 * against concurrent registration.
	 */
	private List<ThreadListener> threadListeners;
	/**
	 * Listeners told about single message deletes and whole-thread clears; stays null until the
	 * first addMessageListener or removeMessageListener call.
	 */
	private List<MessageDeleteListener> messageListeners;

	/**
	 * Reached only through getInstance, so the database load and listener registration happen once
	 * per instance.
	 */
	private MessageManager() {
		threads = Collections.synchronizedMap(new HashMap<String, ChatSession>());
		threadIds = Collections.synchronizedList(new ArrayList<String>());
        historyManager = new SIXmppHistoryManager(MyApplication.getInstance()
				.getApplicationContext(), AccountData.getInstance().getUsername());
		groups = Collections.synchronizedMap(new HashMap<String, GroupChatInfo>());
		// Loads before the listeners are registered, so incoming messages land on sessions that
		// are already known.
		loadFromDb();
		//注册监听
		receiveListener = new ReceiveMessageListener(this);
		// Each listener gets this manager, so incoming, sent, group and intercom events are
		// handled against the same session maps.
		XmppManager.getInstance().getConnection().addReceivedMessageListener(receiveListener);
		sendListener = new MessageSendListener(this);
		XmppManager.getInstance().getConnection().addSendMessageListener(sendListener);
		groupListener = new GroupEventListener(this);
		XmppManager.getInstance().getGroupChatManager().addGroupManagerListener(groupListener);
		intercomListener = new IntercomEventListener(this);
		XmppManager.getInstance().getConnection().addIntercomManageListener(intercomListener);
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * Synchronized on the class so two first callers cannot build two managers, each loading from
	 * the database and registering its own listeners.
	 */
	public synchronized static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
	
		return instance;
	}

	/**
	 * Pages through a thread's history: limit and offset pass straight to the history manager
	 * together with transferid.
	 */
	public ArrayList<SIXmppMessage> getMessagesByLimit(String jid, int limit,
			int offset, String transferid) {
		return historyManager.getMsgByLimit(jid, limit,
				offset, transferid);
	}

	/**
	 * Reads the newest stored message of a thread from the database; the delete and clear methods
	 * use it to rebuild a session's one-message preview.
	 */
	public SIXmppMessage getLatestMessage(String jid) {
	
		return historyManager.getLatestMsgById(jid);
	}

	public int getMessageCount(String threadId) {
	
		return historyManager.getMsgCount(threadId);
	}

	public int getAllThreadsMessageCount() {
		return historyManager.queryAllThreadsMessageCount();
	}

	/**
	 * Deletes messages of all threads by time in the database, then brings each cached session in
	 * line with what the database still holds.
	 */
	public void clearThreadsBefore(String strTime){
        historyManager.deleteAllThreadsMessageByTime(strTime);

		// The explicit iterator is needed so that it.remove can drop sessions while walking the
		// map.
		Iterator<Map.Entry<String,ChatSession>> it = threads.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String,ChatSession> entry = it.next();
			String key = entry.getKey();
			ChatSession cs = entry.getValue();
			// The cached list is first rebuilt from the database, so a session is dropped only
			// when the database holds none of its messages.
			cs.getMessages().clear();
			SIXmppMessage lastMessage = getLatestMessage(key);
			if (lastMessage != null) {
				cs.getMessages().add(lastMessage);
			}
			// Example: if every message of a thread is older than strTime, getLatestMessage
			// returns null, the list stays empty, its unread count is cleared and the session is
			// removed.
			if (cs.getMessages().size() == 0){
				MessageNotifier.getInstance().clearUnread(key);
				it.remove();
			}
		}
		refreshThreads();
	}

    public ArrayList<SIXmppGroupInfo> getAllGroupInfos(){
        return historyManager.getAllGroupInfos();
    }

    public ArrayList<SIXmppGroupInfo> getContactGroups(){
        return historyManager.getContactGroup();
    }

    public boolean setGroupAttributes(String roomid,String attribute,String attributeValue){
        return historyManager.groupSetMoreAttributes(roomid, attribute, attributeValue);
    }

	/**
	 * Called from the constructor, it fills groups from stored group info and threads from stored
	 * thread rows, then starts a background refresh of recent messages.
	 */
	private synchronized void loadFromDb() {
		ArrayList<SIXmppGroupInfo> infos = historyManager.getAllGroupInfos();
		if (infos != null) {
			for (SIXmppGroupInfo info : infos) {
				GroupChatInfo gci = new GroupChatInfo(info);
				groups.put(gci.getGroupId(), gci);
			}
		}

		// A null result ends the load early, leaving threadIds untouched and starting no refresh
		// thread.
		ArrayList<SIXmppThreadInfo> simpleThreads = historyManager.getUsernames(
				0, -1);
	
		if (null == simpleThreads)
			return;

		for (SIXmppThreadInfo st : simpleThreads) {
			SessionType type = null;
			// Any thread row whose type is neither P2P nor BATCH becomes a GROUP session.
			if (st.type == SIXmppThreadInfo.Type.P2P) {
				type = SessionType.P2P;
			} else if (st.type == SIXmppThreadInfo.Type.BATCH) {
				type = SessionType.BATCH;
			} else { // Type.GROUP
				type = SessionType.GROUP;
			}

			// An existing session keeps its messages and only takes the stored nickname as its
			// chat name.
			ChatSession thread = threads.get(st.username);
			if (null == thread) {
				thread = new ChatSession(st.username, st.nickname,
						new ArrayList<SIXmppMessage>(), type);
				threads.put(st.username, thread);
			} else {
				thread.setChatName(st.nickname);
			}

			// The unread count is taken from the stored row each time, overwriting any count
			// already in memory.
			thread.unreadCount.set(st.newmsgcount);
		}

		// The ids are copied in map order here and are not sorted at this point.
		threadIds.clear();
		threadIds.addAll(threads.keySet());
		// The refresh runs on its own thread and gets this manager, so loadFromDb returns before
		// that work finishes.
		new RecentMsgRefreshThread(this).start();
	}

	/**
	 * 获取所有消息列表，key为消息线程对应的id，value为消息线程
	 * 
	 */
	public Map<String, ChatSession> getThreads() {
	
		return this.threads;
	}

	/**
	 * Merges one latest message per thread from dataMessages into the cached sessions, creating
	 * sessions for ids not yet known, then notifies all thread listeners once.
	 */
	public synchronized void mergeRecentMessages(HashMap<String, SIXmppMessage> dataMessages){
		List<Map.Entry<String, SIXmppMessage>> mapList = new ArrayList<>(
				dataMessages.entrySet());
		// Entries are handled in the order EntryTimeComparator gives, so sessions are created and
		// sorted in that order.
		Collections.sort(mapList, new EntryTimeComparator(this));
		for (int i=0;i<mapList.size();i++){
			String threadid = mapList.get(i).getKey();
			if(null != threadid){
				if(null != dataMessages.get(threadid)){
					// A new session starts as P2P and becomes GROUP with an empty chat name when
					// getGroupInfo finds the id in the group cache or the database.
					if (!threads.containsKey(threadid)) {
						ChatSession thread = new ChatSession(threadid,
								StringUtils2.nullToEmpty(dataMessages
										.get(threadid).nickname),
								new ArrayList<SIXmppMessage>(),
								ChatSession.SessionType.P2P);
						if (getGroupInfo(threadid) != null) {
							thread.setType(SessionType.GROUP);
							thread.setChatName("");
						}
						addThread(threadid, thread);
					}
					if (threads.containsKey(threadid)) {
						if (threads.get(threadid).getMessages().size() > 0){
							// Removing from index 0 until one entry is left keeps only the last
							// message, so the list is a one-message preview before comparing.
							while (threads.get(threadid).getMessages().size() > 1){
								threads.get(threadid).getMessages().remove(0);
							}
							// The cached message stays only when its time is strictly larger;
							// example: cached 200 against incoming 150 keeps the cached one, while
							// 200 against 200 replaces it. A null cached entry is always replaced.
							if (threads.get(threadid).getMessages().get(0) != null){
								//消息数据比较新
								if (threads.get(threadid).getMessages().get(0).time > dataMessages.get(threadid).time){
								}else{
									threads.get(threadid).getMessages().remove(0);
									threads.get(threadid).getMessages().add(dataMessages.get(threadid));
								}
							}else{
								threads.get(threadid).getMessages().remove(0);
								threads.get(threadid).getMessages().add(dataMessages.get(threadid));
							}
						}else{

							threads.get(threadid).getMessages().add(dataMessages.get(threadid));
						}
					}
					// Sorting after every entry keeps threadIds ordered even when the loop ends
					// early below.
					sortThreadIds();
				}else{
					// A null message for a key, like a null key below, ends the whole merge: later
					// entries are skipped and listeners are not notified.
					return;
				}
			}else{
				return;
			}
		}

		notifyAllThreadListeners();
	}

	// 将新消息加入对应会话
	public void onNewMessage(String threadId, SIXmppMessage msg) {
		// Null thread id or message is ignored without notifying anyone.
		if (threadId == null || msg == null) {
			return;
		}

		if (!threads.containsKey(threadId)) {
			// The check is repeated under lock so two threads delivering the first message for an
			// id do not both build a session; addThread also skips an id already present.
			synchronized (lock) {
				if (!threads.containsKey(threadId)) {
					ChatSession thread = new ChatSession(threadId,
							StringUtils2.nullToEmpty(msg.nickname),
							new ArrayList<SIXmppMessage>(),
							ChatSession.SessionType.P2P);
					// Compares enum ordinals because the message's chat type and
					// SIXmppThreadInfo.Type are different enums.
					if (msg.chatType.ordinal() == SIXmppThreadInfo.Type.GROUP
							.ordinal()) {
						thread.setType(SessionType.GROUP);
						thread.setChatName("");
					}
					addThread(threadId, thread);
				}
			}
		}

		// The map is checked again because addThread skips empty ids, leaving no session to add
		// to.
		if (threads.containsKey(threadId)) {
			threads.get(threadId).addMessage(msg);
		}
		sortThreadIds();
		notifyThreadChanged(threadId);
	}

	/**
	 * Ignores null or empty ids, a null session and ids already present, so an existing session is
	 * never replaced here. A new id is appended to threadIds and sorted into place before
	 * listeners hear of it.
	 */
	public synchronized void addThread(String threadid, ChatSession thread) {
		if (threadid == null || threadid.equals("") || thread == null)
			return;
		if (threads.containsKey(threadid)) {
			return;
		}
		threads.put(threadid, thread);
		threadIds.add(threadid);
		sortThreadIds();
		notifyThreadChanged(threadid);
	}

	/**
	 * Works as compare-and-set: the type changes only if the session still has oldType. Example:
	 * asking GROUP to P2P on a session that is already P2P leaves it as is and notifies nobody.
	 */
	public synchronized void updateThreadType(String threadId,
			SessionType oldType, SessionType newType) {
		if (threads == null || TextUtils.isEmpty(threadId)) {
			return;
		}
		// Unknown ids return quietly.
		ChatSession thread = threads.get(threadId);
		if (thread == null) {
			return;
		}
		
		/**
		 * 如果类型不一致，则不更改
		 */
		if (oldType != thread.getType()) {
			return;
		}
	
		thread.setType(newType);
		notifyThreadChanged(threadId);
	}

	public List<String> getThreadIds() {
		return this.threadIds;
	}

	/**
	 * Rebuilds threadIds from the map's keys, sorts them and calls every listener with an empty id
	 * instead of a single thread id.
	 */
	public synchronized void refreshThreads() {
		threadIds.clear();
		threadIds.addAll(threads.keySet());
		sortThreadIds();
		notifyAllThreadListeners();
	}

	/**
	 * Ordering is left to ThreadSortComparator; any exception it throws is logged and swallowed so
	 * the callers still go on to notify listeners.
	 */
	final void sortThreadIds() {
		try {
			Collections.sort(threadIds, new ThreadSortComparator());
		} catch (Exception e) {
			Log.e("com.ralreno.rhtx", e.getMessage(), e);
		}
	}

	/**
	 * Removes the session from memory and all its messages from the database; the unread count is
	 * not touched here.
	 */
	public synchronized void removeThread(String threadId) {
		if (threadId == null || !threads.containsKey(threadId)) {
			return;
		}
	
		threads.remove(threadId);
		historyManager.deleteAllMessageByUsername(threadId);
		refreshThreads();
	}

	/**
	 * Drops every session and all stored messages; refreshThreads then leaves threadIds empty and
	 * notifies listeners, and the notification that follows runs once more.
	 */
	public synchronized void clearAllMessages() {
		threads.clear();
		historyManager.deleteAllMessage();
		refreshThreads();
		notifyAllThreadListeners();
	}

	/**
	 * Same as clearAllMessages except that the database step is deleteAllThreadsExceptMsgs rather
	 * than deleteAllMessage.
	 */
	public synchronized void clearAllThreads() {
		threads.clear();
		historyManager.deleteAllThreadsExceptMsgs();
		refreshThreads();
		notifyAllThreadListeners();
	}

	/**
	 * Deletes one message by packet id and refreshes the session's preview; the session stays in
	 * the map even when no message is left.
	 */
	public synchronized void deleteMessage(String threadId, String packetid) {
		if (threadId == null || !threads.containsKey(threadId)) {
			return;
		}

		historyManager.deleteMessageById(threadId, packetid);
		
		// The preview is rebuilt from the database, so deleting the newest message shows the one
		// before it.
		threads.get(threadId).getMessages().clear();
		SIXmppMessage lastMessage = getLatestMessage(threadId);
		if (lastMessage != null) {
			threads.get(threadId).getMessages().add(lastMessage);
		}
		
		notifyThreadChanged(threadId);
		try {
			// One try covers the whole loop, so an exception from a listener ends the loop quietly
			// and later listeners are not called.
			if(messageListeners != null && messageListeners.size() > 0){
				for(MessageDeleteListener l : messageListeners){
					l.onMessageDeleted(threadId, packetid);
				}
			}
		} catch (Exception e) {}
	
		refreshThreads();
	}

	/**
	 * Deletes all stored messages of the thread but keeps the session with an empty message list,
	 * unlike removeThread.
	 */
	public synchronized void deleteAllMessagesOfThread(String threadId) {
		if (threadId == null || !threads.containsKey(threadId)) {
			return;
		}
		
		historyManager.deleteAllMessageByUsername(threadId);
		threads.get(threadId).getMessages().clear();
		notifyThreadChanged(threadId);
		try {
			if(messageListeners != null && messageListeners.size() > 0){
				for(MessageDeleteListener l : messageListeners){
					l.onThreadDeleted(threadId);
				}
			}
		} catch (Exception e) {}
		refreshThreads();
	}

	/**
	 * Clears all caches, unregisters the receive, send and group listeners when XmppManager still
	 * exists, and drops the instance.
	 */
	public synchronized void release() {
		threadIds.clear();
		threads.clear();
		groups.clear();

		// The check avoids creating an XmppManager just to unregister from it.
		if (XmppManager.isInitialized()) {
			XmppManager.getInstance().getConnection()
					.removeReceivedMessageListener(receiveListener);
			XmppManager.getInstance().getConnection()
					.removeSendMessageListener(sendListener);
			XmppManager.getInstance().getGroupChatManager()
					.removeGroupManagerListener(groupListener);
		}
		// After this, getInstance builds a new manager that reloads from the database and
		// registers listeners again.
		instance = null;
	}

	/**
	 * When the group is already cached, the cached name wins over the incoming one. Example:
	 * cached name "Team A" and incoming name "X" store gci with name "Team A".
	 */
	public void updateGroupInfo(GroupChatInfo gci) {
		if(groups.containsKey(gci.getGroupId())){
			GroupChatInfo group = groups.get(gci.getGroupId());
			if (null != group)
				gci.name = group.getGroupName();
		}

		groups.put(gci.getGroupId(), gci);
	}

	/**
	 * Looks in the cache first and falls back to the database, copying the stored fields into a
	 * new GroupChatInfo and caching it.
	 */
	public GroupChatInfo getGroupInfo(String groupId) {
		GroupChatInfo gci = groups.get(groupId);
		if (gci == null) {
			SIXmppGroupInfo info = historyManager.getGroupById(groupId);
			if (info != null && !TextUtils.isEmpty(info.groupid)) {
				gci = new GroupChatInfo();
				
				gci.groupid = info.groupid;
				gci.members = info.members;
				gci.name = info.name;
				gci.owners = info.owners;
				gci.save = info.save;
				gci.push = info.push;
				gci.tone = info.tone;
				gci.top = info.top;
				gci.thdappid = info.thdappid;
				gci.thdroomid = info.thdroomid;
				gci.roomtype = info.roomtype;
				groups.put(groupId, gci);
			} else {
				// Misses are not cached, so the next call for the same id queries the database
				// again.
				gci = null;
			}
		}
	
		return gci;
	}

	/**
	 * Always queries the database and ignores the cache, so a group removed with removeGroupInfo
	 * can still be reported as existing.
	 */
	public boolean isGroupExist(String groupId) {
		SIXmppGroupInfo info = historyManager.getGroupById(groupId);
		if (info != null && !TextUtils.isEmpty(info.groupid)) {
			return true;
		} else {
			return false;
		}
	}

	public void removeGroupInfo(String groupid) {
		groups.remove(groupid);
	}

	/**
	 * 是否是群聊天窗口
	 * 
	 * @param threadId
	 * @return
	 */
	public boolean isGroupThread(String threadId) {
		// Only sessions held in memory count; a group id with no session returns false.
		ChatSession cs = threads.get(threadId);
		return (cs != null) && (cs.getType() == SessionType.GROUP);
	}

	/**
	 * Duplicates are not checked, so adding the same listener twice makes it called twice per
	 * change.
	 */
	public void addThreadListener(ThreadListener l) {
		if (threadListeners == null)
			threadListeners = new ArrayList<ThreadListener>();
		threadListeners.add(l);
	}

	public void removeThreadListener(ThreadListener l) {
		if (threadListeners == null)
			threadListeners = new ArrayList<ThreadListener>();
		threadListeners.remove(l);
	}

	/**
	 * Returns the live list, not a copy, so callers can change the registered listeners through
	 * it.
	 */
	public List<ThreadListener> getThreadListeners() {
		if (threadListeners == null)
			threadListeners = new ArrayList<ThreadListener>();
		return threadListeners;
	}
	
	public void addMessageListener(MessageDeleteListener l){
		if (messageListeners == null)
			messageListeners = new ArrayList<MessageDeleteListener>();
		messageListeners.add(l);
	}

	public void removeMessageListener(MessageDeleteListener l){
		if (messageListeners == null)
			messageListeners = new ArrayList<MessageDeleteListener>();
		messageListeners.remove(l);
	}
	
	/**
	 * 是否免打扰
	 * @param threadId
	 * @return
	 */
	public boolean isMessageBlocked(String threadId){
		boolean ret = false;
		return ret;
	}
	
	/**
	 * Sets top on the cached group info or on the P2P info object from the database, then re-sorts
	 * and notifies. The P2P branch does not call setP2PAttributes.
	 */
	public synchronized void setTop(String username, String top, boolean isGroup){
		if(isGroup){
			GroupChatInfo gci = getGroupInfo(username);
			if(gci != null){
				gci.top = top;
				refreshThreads();
				notifyThreadChanged(username);
			}
		}else{
			// Nothing happens when no P2P info exists for the user.
			SIXmppP2PInfo pi = getP2PInfo(username);
			if(pi != null){
				pi.top = top;
				refreshThreads();
				notifyThreadChanged(username);
			}
		}
	}
	
	/**
	 * Reads P2P info straight from the database on each call, with no caching here.
	 */
	public SIXmppP2PInfo getP2PInfo(String userId){
		return historyManager.p2p_query(userId);
	}
	
	public boolean setP2PAttributes(String userId,String attribute,String attributeValue){
		return historyManager.p2p_setAttributes(userId, attribute, attributeValue);
	}
	
	/**
	 * Looks up a single stored message by thread and message id.
	 */
	public SIXmppMessage getMessageById(String threadId, String id){
		return historyManager.getMessageById(threadId, id);
	}

	/**
	 * 公众号消息处理
	 * @param msg
	 */
	private void handlePublicAccountMessage(SIXmppMessage msg){
		HashMap<String, String> prop = ChatConstants.parseProperties(msg.textContent);
		PublicAccount acc = new PublicAccount();
		acc.id = prop.get("pubaccount");
		acc.name = prop.get("pubaccountName");
		if("1".equals(prop.get("subtype"))){
			/*
			 * 对公众号账号信息进行操作
			 */
			publicAccountDao.updateAccount(acc, 0);
			publicAccountDao.notifyAccount(acc,false,false);

			List<Listener> llist = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
			if(llist != null && llist.size() > 0){
				List<Listener> tmpList = new ArrayList<Listener>();
				tmpList.addAll(llist);
				for (int i = 0; i < tmpList.size(); i++) {
					try {
						Listener l = (Listener) tmpList.get(i);
						l.onEntry(acc);
					} catch (Exception e) {
					}
				}			}
		}else if("2".equals(prop.get("subtype"))){
			// 取消订阅时，删除会话及聊天记录
			publicAccountDao.saveAccount(acc);
			removeThread(acc.id);
			MessageNotifier.getInstance().clearUnread(acc.id);
			MessageNotifier.getInstance().cancelMessageNotification();
			List<Listener> llist = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
			if(llist != null && llist.size() > 0){
				List<Listener> tmpList = new ArrayList<Listener>();
				tmpList.addAll(llist);
				for (int i = 0; i < tmpList.size(); i++) {
					try {
						Listener l = (Listener) tmpList.get(i);
						l.onLabel(acc.id);
					} catch (Exception e) {
					}
				}			}
		}
	}

	private void handleExtendMessage(String threadId,SIXmppMessage msg){
		HashMap<String, String> prop = ChatConstants.parseProperties(msg.textContent);
		String appid = prop.get("appid");
		String shortText = "m1_extend_msg@@@sitech-oncon@@@v1.0|||type=13|||";
		String content = msg.textContent.substring(shortText.length());
		String cmdPacket = prop.get("codeid");
		String promaptTxt = prop.get("text");

		if(!StringUtils2.isEmpty(cmdPacket) && cmdPacket.length() > 44) {
			CmdRequest cReq = new CmdRequest(cmdPacket);
			if("0003".equals(cReq.tag)){
				new Thread(new CmdDispatchTask(this, cReq, content)).start();
			}
		}else{
			postStore.notifyListenersUpdated(appid,content);
		}

		if(!StringUtils2.isEmpty(promaptTxt)){
			MessageNotifier.getInstance().showAppNotification(prop.get("text"),prop.get("voice"));
		}
	}

	private SourceDynamic parseFeedMessage(final SIXmppMessage msg){
		String body = msg.textContent;
		SourceDynamic sd = new SourceDynamic();
		String postType = null;
		String postId = "";
		String postContent = "";
		String operator = "";
		String optime = "";
		String[] entry = body.split("\\|\\|\\|");
		if(entry!=null && entry.length >1){
			for(int i=1; i<entry.length; i++){
				String[] kv = entry[i].split("=");
				if(kv!=null && kv.length==2){
					if(kv[0].equals("type")){
					}else if(kv[0].equals("subtype")){
						postType = kv[1];
					}else if(kv[0].equals("post_id")){
						postId = kv[1];
					}else if(kv[0].equals("post_content")){
						postContent = kv[1];
					}else if(kv[0].equals("operator")){
						operator = kv[1];
					}else if(kv[0].equals("optime")){
						optime = kv[1];
					}else if(kv[0].equals("postType")){
						String shareType = kv[1];
					}
				}
			}
		}

		if(!StringUtils2.isEmpty(postContent)){
			// The decoded JSON is wrapped as {"response": ...} so that
			// parseFeedDetail can read it like a server reply.
			byte[] decoded = Base64.decode(postContent, Base64.NO_WRAP);
			String dyJSONDetail = "{\"response\":" + new String(decoded) + "}";
			parseFeedDetail(dyJSONDetail,sd);
			sd.subType = postType;
			sd.postId = postId;
			sd.operator = operator;
			sd.optime = optime;
			postStore.saveAppConfig(sd);

			String dataKey = sd.id;
			if(sd != null){
				sd.cacheKey = dataKey;
				SerializableFileStore.saveObject(sd, dataKey, MyApplication.getInstance());
			};
		}else{
			sd.subType = postType;
			sd.postId = postId;
			sd.operator = operator;
			sd.optime = optime;
			postStore.saveAppConfig(sd);
		}
		return sd;
	}

	private void parseFeedDetail(String dyJSONDetail,SourceDynamic dynamic){
		try {
			if (!StringUtils2.isEmpty(dyJSONDetail)) {
				JSONObject jobject = JsonUtils.toJSONObject(dyJSONDetail);
				if (!jobject.isNull("response")
						&& !"null".equalsIgnoreCase(jobject.getString("response"))) {
					JSONObject robject = JsonUtils.getJSONObject(jobject, "response");
					dynamic.id = robject.isNull("id") ? "" : robject
							.getString("id");
					dynamic.resId = robject.isNull("resId") ? "" : robject
							.getString("resId");
					dynamic.resType = robject.isNull("resType") ? "" : robject
							.getString("resType");
					dynamic.title = robject.isNull("title") ? "" : robject
							.getString("title");
					dynamic.userId = robject.isNull("userId") ? "" : robject
							.getString("userId");
					dynamic.nickName = robject.isNull("nickName") ? "" : robject
							.getString("nickName");
					dynamic.source = robject.isNull("source") ? "" : robject
							.getString("source");
					dynamic.mobile = robject.isNull("mobile") ? "" : robject
							.getString("mobile");
					dynamic.createTime = robject.isNull("createTime") ? ""
							: robject.getString("createTime");
					dynamic.detail = robject.isNull("detail") ? "" : robject
							.getString("detail");
					dynamic.likeNum = robject.isNull("likeNum") ? "" : robject
							.getString("likeNum");
					dynamic.singer = robject.isNull("singer") ? "" : robject
							.getString("singer");
					dynamic.commentNum = robject.isNull("commentNum") ? "" : robject
							.getString("commentNum");
					dynamic.locationName = robject.isNull("location") ? ""
							: robject.getString("location");
					dynamic.link = robject.isNull("link") ? "" : robject
							.getString("link");
					dynamic.icon = robject.isNull("icon") ? "" : robject
							.getString("icon");
					dynamic.shareContent = robject.isNull("shareContent") ? ""
							: robject.getString("shareContent");
					dynamic.shareType = robject.isNull("shareType") ? ""
							: robject.getString("shareType");
					dynamic.sourceType = robject.isNull("postType") ? ""
							: robject.getString("postType");
					
					if (!robject.isNull("photoList")
							&& !"null".equalsIgnoreCase(robject.getString("photoList"))) {
						JSONArray pJSONArray = JsonUtils
								.getJSONArray(robject, "photoList");
						if (null != pJSONArray && pJSONArray.length() > 0) {
							ArrayList<PhotoInfo> photolist = new ArrayList<PhotoInfo>();
							for (int i = 0; i < pJSONArray.length(); i++) {
								JSONObject jobj = pJSONArray.getJSONObject(i);
								PhotoInfo photoInfo = new PhotoInfo();
								photoInfo.size = jobj.isNull("small") ? ""
										: jobj.getString("small");
								photoInfo.thumbUrl = jobj.isNull("mid") ? "" : jobj
										.getString("mid");
								photoInfo.name = jobj.isNull("src") ? "" : jobj
										.getString("src");
								photolist.add(photoInfo);
							}
							dynamic.photos = photolist;
						}
					}
					
					if (!robject.isNull("commentList")
							&& !"null".equalsIgnoreCase(robject.getString("commentList"))) {
						JSONArray pJSONArray = JsonUtils.getJSONArray(
								robject, "commentList");
						if (null != pJSONArray && pJSONArray.length() > 0) {
							ArrayList<CommentItem> commentlist = new ArrayList<CommentItem>();
							for (int i = 0; i < pJSONArray.length(); i++) {
								JSONObject jobj = pJSONArray.getJSONObject(i);
								CommentItem commentItem = new CommentItem();
								commentItem.id = jobj.isNull("id") ? "" : jobj
										.getString("id");
								commentItem.type = jobj.isNull("type") ? "" : jobj
										.getString("type");
								commentItem.content = jobj.isNull("content") ? "" : jobj
										.getString("content");
								commentItem.source = jobj.isNull("source") ? "" : jobj
										.getString("source");
								commentItem.userId = jobj.isNull("userId") ? "" : jobj
										.getString("userId");
								commentItem.mobile = jobj.isNull("mobile") ? "" : jobj
										.getString("mobile");
								commentItem.commentTopicEntity = jobj.isNull("commentTopicEntity") ? ""
										: jobj.getString("commentTopicEntity");
								commentItem.createTime = jobj.isNull("createTime") ? ""
										: jobj.getString("createTime");
								commentItem.resId = jobj.isNull("resId") ? "" : jobj
										.getString("resId");
								commentItem.resUserId = jobj.isNull("resUserId") ? ""
										: jobj.getString("resUserId");
								commentItem.topicId = jobj.isNull("topicId") ? "" : jobj
										.getString("topicId");
								commentItem.toUserId = jobj.isNull("toUserId") ? "" : jobj
										.getString("toUserId");
								commentItem.resType = jobj.isNull("resType") ? "" : jobj
										.getString("resType");
								commentItem.parentId = jobj.isNull("parentId") ? "" : jobj
										.getString("parentId");
								commentItem.dynamicType = jobj.isNull("dynamicType") ? ""
										: jobj.getString("dynamicType");
								commentItem.feedId= jobj.isNull("feedId") ? "" : jobj
										.getString("feedId");
								commentItem.toMobile= jobj.isNull("toMobile") ? "" : jobj
										.getString("toMobile");
								commentlist.add(commentItem);
							}
							dynamic.comments = commentlist;
						}
					}
					
					if (!robject.isNull("feedLikeUserList")
							&& !"null".equalsIgnoreCase(robject.getString("feedLikeUserList"))) {
						JSONArray pJSONArray = JsonUtils.getJSONArray(
								robject, "feedLikeUserList");
						if (null != pJSONArray && pJSONArray.length() > 0) {
							ArrayList<SourceUp> uplist = new ArrayList<SourceUp>();
							for (int i = 0; i < pJSONArray.length(); i++) {
								JSONObject jobj = pJSONArray.getJSONObject(i);
								SourceUp sourceUp = new SourceUp();
								sourceUp.id = jobj.isNull("id") ? "" : jobj
										.getString("id");
								sourceUp.userId = jobj.isNull("userId") ? "" : jobj
										.getString("userId");
								sourceUp.feedId = jobj.isNull("feedId") ? "" : jobj
										.getString("feedId");
								sourceUp.nickname = jobj.isNull("nickname") ? "" : jobj
										.getString("nickname");
								sourceUp.createTime = jobj.isNull("createTime") ? "" : jobj
										.getString("createTime");
								sourceUp.phone = jobj.isNull("phone") ? "" : jobj
										.getString("phone");
								uplist.add(sourceUp);
							}
							dynamic.ups = uplist;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询图片消息
	 */
	public ArrayList<SIXmppMessage> getImageMessages(String jid){
			// Reads every image message of the thread from the database in one call.
			return historyManager.queryAllImageMsgOfThread(jid);

	}

	/**
	 * Scans the connection's current video conferences for one whose confno equals threadId;
	 * returns null when none matches or the list is empty.
	 */
	public SIXmppVideoConfInfo findVideoConf(String threadId){
		ArrayList<SIXmppVideoConfInfo> confInfos = XmppManager.getInstance().getConnection().getVideoConfs();
		if(confInfos != null && confInfos.size() > 0){
			for(SIXmppVideoConfInfo info : confInfos){
				if(threadId.equals(info.confno)){
					return info;
				}
			}
		}
		return null;
	}
	
	/**
	 * Shows a dialog described by a received message; the message object must be a SIXmppMessage.
	 */
	class DialogHandler extends Handler {
		/**
		 * The constructor is private, so only this manager builds it, through the handler field.
		 */
		private DialogHandler() {
		}

		@Override
		public void handleMessage(Message message) {
			// Only what 0x001 is handled; other message codes are ignored.
			switch (message.what) {
			
			case 0x001:
				SIXmppMessage msg = (SIXmppMessage) message.obj;
				// 弹出提示框
				if (!StringUtils2.isEmpty(msg.textContent)) {
					HashMap<String, String> prop = ChatConstants.parseProperties(msg.textContent);
					//解析BASE64 
					String base64content=prop.get("content"); 
					// The decoded text is wrapped as {"response": ...} so it can be read like a
					// server reply; each missing or null field becomes an empty string.
					byte[] decoded = Base64.decode(base64content, Base64.NO_WRAP);
					String strJSONContent = new String(decoded);
					String strJSON = "{\"response\":" + strJSONContent + "}";
					JSONObject jobject = JsonUtils.toJSONObject(strJSON);
					try {
						if (!jobject.isNull("response")
								&& !"null".equalsIgnoreCase(jobject.getString("response"))) {
							JSONObject robject = JsonUtils.getJSONObject(jobject, "response");
							String imgUrl = robject.isNull("img_url") ? "" : robject
									.getString("img_url");
							String title = robject.isNull("title") ? "" : robject
									.getString("title");
							String content = robject.isNull("content") ? "" : robject
									.getString("content");
							String detailButtonTitle = robject.isNull("detail_button_title") ? "" : robject
									.getString("detail_button_title");
							String detailButtonUrl = robject.isNull("detail_button_url") ? "" : robject
									.getString("detail_button_url");
							String closeButtonTitle = robject.isNull("close_button_title") ? "" : robject
									.getString("close_button_title");
							// The dialog is attached to whatever activity the application reports
							// as current when the message is handled.
							Activity mContext = MyApplication.getInstance().activityManager.getCurrentActivity();
						
							SpaceAlertDialog dialog = new SpaceAlertDialog(
									mContext, R.style.CircleSpaceDialog,
									imgUrl, title, content, detailButtonTitle,
									detailButtonUrl, closeButtonTitle);
							// Not cancelable, so the user closes it only through the dialog's own
							// buttons.
							dialog.setCancelable(false);
							dialog.show();
						}
					} catch (Exception e) {
						Log.e("com.ralreno.rhtx", e.getMessage(), e);
					}
				}
				break;
			}

		}
	}
	
	/**
	 * Copies the listeners before calling them, so a listener may unregister during the callback;
	 * each exception is swallowed so the remaining listeners still run.
	 */
	final void notifyAllThreadListeners(){
		ArrayList<ThreadListener> list = new ArrayList<ThreadListener>();
		if(threadListeners != null && threadListeners.size() > 0){
			list.addAll(threadListeners);
			for (ThreadListener l : list) {
				if (l != null) {
					try {
						l.onThreadChanged("");
					} catch (Exception ex) {
					}
				}
			}
		}
	}
	
	// 通知线程监听者消息线程更改了
	private void notifyThreadChanged(final String threadId) {
		// Same copy-and-call loop as notifyAllThreadListeners, but passes the changed thread's id.
		ArrayList<ThreadListener> list = new ArrayList<ThreadListener>();
		if(threadListeners != null && threadListeners.size() > 0){
			list.addAll(threadListeners);
			for (ThreadListener l : list) {
				if (l != null) {
					try {
						l.onThreadChanged(threadId);
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	/**
	 * Called after session changes, with a thread id or with an empty string when the whole list
	 * was refreshed.
	 */
	public static interface ThreadListener {
		public void onThreadChanged(String threadId);
	}
	
	/**
	 * Called by deleteMessage with the thread and packet id, and by deleteAllMessagesOfThread with
	 * the thread id.
	 */
	public static interface MessageDeleteListener{
		public void onThreadDeleted(String jid);
		public void onMessageDeleted(String jid,String packetid);
	}

}
