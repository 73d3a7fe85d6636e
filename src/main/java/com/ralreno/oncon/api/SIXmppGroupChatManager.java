package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊天对象管理类。通过此类创建群聊天对象、添加群监听器、改群主题、拉取群列表、群搜索、查询群成员
 * 
 * 
 */
public class SIXmppGroupChatManager {

	/**
	 * Cache of group chat objects keyed by group ID. Entries are never removed.
	 */
	private HashMap<String, SIXmppGroupChat> mChats = new HashMap<String, SIXmppGroupChat>();

	protected SIXmppGroupChatManager() {
	}

	/**
	 * 通过群ID创建群会话对象
	 * 
	 * @param GroupId
	 *            群ID
	 * @return 群聊天对象
	 */
	public SIXmppGroupChat createChat(String GroupId) {
		// Returns the existing chat for GroupId or creates and stores a new one. This method is
		// not synchronized, unlike the query methods below.
		SIXmppGroupChat chat = null;
		if (mChats.containsKey(GroupId)) {
			chat = mChats.get(GroupId);
		} else {
			chat = new SIXmppGroupChat(GroupId);
			mChats.put(GroupId, chat);
		}
		return chat;
	}

	/**
	 * 取得当前所有群会话对象HASH表
	 * 
	 * @return 群聊天对象哈希表
	 */
	public HashMap<String, SIXmppGroupChat> getChats() {
		// Returns the live map, so callers' changes affect this manager.
		return mChats;
	}

	// ----注册/删除/获取 群监听器相关Start----
	/**
	 * 注册群监听器函数
	 * 
	 * @param listener
	 *            群监听器
	 */
	public void addGroupManagerListener(SIXmppGroupManagerListener listener) {
		// Listeners are held by the shared ListenerManager, not by this instance.
		ListenerManager.getInstance().addGroupManagerListener(listener);
	}

	/**
	 * 删除群监听器函数
	 * 
	 * @param listener
	 *            群监听器
	 */
	public void removeGroupManagerListener(SIXmppGroupManagerListener listener) {
		ListenerManager.getInstance().removeGroupManagerListener(listener);
	}

	/**
	 * 取得当前群监听器列表
	 * 
	 * @return 群监听列表
	 */
	public ArrayList<SIXmppGroupManagerListener> getGroupManagerListener() {
		return ListenerManager.getInstance().getGroupManagerListener();
	}

	// ----注册/删除/获取 群监听器相关END----

	/**
	 * 改群主题函数
	 * 
	 * @param info
	 *            群信息
	 * @return 是否成功
	 */
	public boolean changeGroupSubject(SIXmppGroupInfo info) {
		return GroupManager.getInstance().changeGroupSubject(info);
	}

	/**
	 * 拉取群列表函数
	 */
	public synchronized void synGroups() {
		// synchronized only serializes calls through this manager instance. Direct calls to
		// GroupManager are not covered.
		GroupManager.getInstance().synGroups();
	}

	/**
	 * 群搜索函数
	 * 
	 * @param name
	 *            搜索关键字
	 * @param page
	 *            当前页码
	 * @param page_size
	 *            PAGE SIZE
	 * @return 群列表
	 */
	public synchronized List<SIXmppGroupInfo> group_search(
			String name, int page, int page_size) {
		// Search is serialized with the other synchronized group queries on this manager.
		return GroupManager.getInstance()
				.group_search(name, page, page_size);
	}

	/**
	 * 查询群成员函数
	 * @param idString
	 */
	public synchronized void chatroom_members_query(String idString) {
		// Returns nothing. Any results go through GroupManager and its listeners rather than back
		// to the caller.
		GroupManager.getInstance().chatroom_members_query(idString);
	}
}
