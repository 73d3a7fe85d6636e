package com.ralreno.oncon.api;

import android.content.Context;

import com.ralreno.oncon.api.core.im.data.IMDataDB;

import java.util.ArrayList;

/**
 * 历史记录管理类：读写某个帐号的会话、消息、群和单聊设置。构造时按帐号打开IM存储空间。
 */
public class SIXmppHistoryManager {

	private IMDataDB mDB;

	/**
	 * @param context
	 *            Android系统上下文
	 * @param username
	 *            登录帐号
	 */
	public SIXmppHistoryManager(Context context, String username) {
		// All managers share the one IMDataDB instance; each construction calls init with its own
		// username.
		mDB = IMDataDB.getInstance();
		mDB.init(context, username);
	}

	/**
	 * 按顺序取会话中从 start 开始的 count 条消息
	 * 
	 * @param order
	 *            "asc" 或 "desc"（按时间）
	 */
	public ArrayList<SIXmppMessage> getMsgByLimit(String jid, int start, int count, String order) {
		return mDB.queryMsgByLimit(jid, start, count, order);
	}

	/**
	 * @return 会话中最新的一条消息，没有时为null
	 */
	public SIXmppMessage getLatestMsgById(String jid) {
		return mDB.getLatestMsgById(jid);
	}

	public int getMsgCount(String jid) {
		return mDB.queryMsgCount(jid);
	}

	public SIXmppMessage getMessageById(String jid, String id) {
		return mDB.queryMessageOfThreadById(jid, id);
	}

	public int queryAllThreadsMessageCount() {
		return mDB.queryAllThreadsMessageCount();
	}

	public ArrayList<SIXmppMessage> queryAllImageMsgOfThread(String jid) {
		return mDB.queryAllImageMsgOfThread(jid);
	}

	/**
	 * 取会话列表：从 start 开始取 count 个，count 小于0时取到末尾
	 */
	public ArrayList<SIXmppThreadInfo> getUsernames(int start, int count) {
		// The store returns null only on failure, and that is passed on as null; no threads gives
		// an empty list.
		ArrayList<SIXmppThreadInfo> all = mDB.queryAllThreads();
		if (all == null) {
			return null;
		}
		ArrayList<SIXmppThreadInfo> result = new ArrayList<SIXmppThreadInfo>();
		// A negative start counts as 0. With 10 threads, start 3 and count 4 give indices 3 to 6,
		// count -1 gives 3 to 9, and a start of 10 or more gives an empty list.
		for (int i = Math.max(start, 0); i < all.size(); i++) {
			if (count >= 0 && result.size() >= count) {
				break;
			}
			result.add(all.get(i));
		}
		return result;
	}

	public void deleteMessageById(String jid, String id) {
		mDB.deleteMessage(jid, id);
	}

	/**
	 * 删除会话及其全部消息
	 */
	public void deleteAllMessageByUsername(String jid) {
		mDB.deleteThread(jid);
	}

	/**
	 * 删除全部会话和消息
	 */
	public void deleteAllMessage() {
		mDB.deleteAllThreads();
	}

	public void deleteAllThreadsExceptMsgs() {
		mDB.deleteAllThreadsExceptMsgs();
	}

	public void deleteAllThreadsMessageByTime(String time) {
		mDB.deleteAllThreadsMessageByTime(time);
	}

	public ArrayList<SIXmppGroupInfo> getAllGroupInfos() {
		return mDB.group_queryAll();
	}

	public ArrayList<SIXmppGroupInfo> getContactGroup() {
		return mDB.getContactGroup();
	}

	public SIXmppGroupInfo getGroupById(String groupid) {
		return mDB.getGroupById(groupid);
	}

	/**
	 * @return 是否有群记录被修改
	 */
	public boolean groupSetMoreAttributes(String groupid, String key, String value) {
		return mDB.groupSetMoreAttributes(groupid, key, value) > 0;
	}

	public SIXmppP2PInfo p2p_query(String username) {
		return mDB.p2p_query(username);
	}

	/**
	 * @return 是否保存成功
	 */
	public boolean p2p_setAttributes(String username, String key, String value) {
		return mDB.p2p_setAttributes(username, key, value) == 0;
	}
}
