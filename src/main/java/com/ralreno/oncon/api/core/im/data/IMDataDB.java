package com.ralreno.oncon.api.core.im.data;

import android.content.Context;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppP2PInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo;

import java.util.ArrayList;

/**
 * IM存储空间：每个登录帐号一个会话消息数据库（oncon_im_帐号），由 IMDataDBHelper 读写。
 * init 在登录、心跳前按帐号打开；换帐号时关闭旧库再打开新库。
 */
public class IMDataDB {

	/**
	 * 临时文件目录，OnconIMCore.init 时设置
	 */
	public static String FILE_TEMP_DIC = "";

	private static IMDataDB instance = null;

	private static final Object lock = new Object();

	private IMDataDBHelper mHelper = null;

	private String mUsername = null;

	/**
	 * One store per process, created on first use. Callers must still call init before any data
	 * method.
	 */
	public static IMDataDB getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new IMDataDB();
				}
			}
		}
		return instance;
	}

	private IMDataDB() {
	}

	/**
	 * 按帐号打开存储空间；同一帐号再次调用时不重新打开
	 */
	public synchronized void init(Context context, String username) {
		// The same account with a database already open keeps it, so repeated init calls from
		// login and heartbeat do not reopen it. A null username never matches, so it always
		// reopens.
		if (mHelper != null && username != null && username.equals(mUsername)) {
			return;
		}
		if (mHelper != null) {
			// The previous account's database is closed before switching. A failure to close is
			// ignored so the new account can still be opened.
			try {
				mHelper.closeDatabase();
			} catch (Exception e) {
			}
		}
		// mUsername is what the message queries below pass on. It names the account whose database
		// mHelper was opened for.
		mUsername = username;
		mHelper = new IMDataDBHelper(context, username);
	}

	/**
	 * Every data method goes through here, so using the store before init fails with an explicit
	 * IllegalStateException instead of a NullPointerException.
	 */
	private IMDataDBHelper helper() {
		if (mHelper == null) {
			throw new IllegalStateException("IMDataDB is not initialised; call init(context, username) first");
		}
		return mHelper;
	}

	// ---------------------------------- 消息 ----------------------------------

	public void insertMessage(String threadname, String nickname, SIXmppMessage message, SIXmppThreadInfo.Type type) {
		helper().insertMessage(threadname, nickname, message, type);
	}

	public void updateMessage(String threadname, SIXmppMessage message) {
		helper().updateMessage(threadname, message);
	}

	public void updateMessageStatusError(String threadname, String id) {
		helper().updateMessageStatusError(threadname, id);
	}

	public void updateMessageStatusSended(String threadname, String id) {
		helper().updateMessageStatusSended(threadname, id);
	}

	public void updateMessageStatusArrived(String threadname, String id) {
		helper().updateMessageStatusArrived(threadname, id);
	}

	public void updateMessageStatusReaded(String threadname, String id) {
		helper().updateMessageStatusReaded(threadname, id);
	}

	public void updateMessageSendTime(String threadname, String packetid, long time) {
		helper().updateMessageSendTime(threadname, packetid, time);
	}

	public void updateMessageReadids(String threadname, String packetid, String readids) {
		helper().updateMessageReadids(threadname, packetid, readids);
	}

	public void updateMessageUrgeStatus(String threadname, String packetid, SIXmppMessage.UrgeStatus status) {
		helper().updateMessageUrgeStatus(threadname, packetid, status);
	}

	/**
	 * 按消息ID取会话中的消息，不存在时为null
	 */
	public SIXmppMessage queryMessageOfThreadById(String threadname, String id) {
		// Queries that build SIXmppMessage objects also receive the current account name; plain
		// counts and deletes do not.
		return helper().queryMessageOfThreadById(threadname, id, mUsername);
	}

	public SIXmppMessage getLatestMsgById(String id) {
		return helper().getLatestMsgById(id, mUsername);
	}

	public int queryMsgCount(String threadname) {
		return helper().queryMsgCount(threadname);
	}

	public ArrayList<SIXmppMessage> queryMsgByLimit(String threadname, int pageIndex, int pageSize, String order) {
		return helper().queryMsgByLimit(threadname, mUsername, pageIndex, pageSize, order);
	}

	public ArrayList<SIXmppMessage> queryAllImageMsgOfThread(String threadname) {
		return helper().queryAllImageMsgOfThread(threadname, mUsername);
	}

	public ArrayList<SIXmppThreadInfo> queryAllThreads() {
		return helper().queryAllThreads();
	}

	public int queryAllThreadsMessageCount() {
		return helper().queryAllThreadsMessageCount();
	}

	public void deleteMessage(String threadname, String messageId) {
		helper().deleteMessage(threadname, messageId);
	}

	public void deleteThread(String threadname) {
		helper().deleteThread(threadname);
	}

	public void deleteAllThreads() {
		helper().deleteAllThreads();
	}

	public void deleteAllThreadsExceptMsgs() {
		helper().deleteAllThreadsExceptMsgs();
	}

	public void deleteAllThreadsMessageByTime(String time) {
		helper().deleteAllThreadsMessageByTime(time);
	}

	public ArrayList<SIXmppMessage> updateSendMsgReaded(String jid, String seq) {
		return helper().updateSendMsgReaded(jid, seq);
	}

	public ArrayList<SIXmppMessage> updateRecvMsgView(String jid, String seq) {
		return helper().updateRecvMsgView(jid, seq);
	}

	public void updNewMsgCount(String jid, int count) {
		helper().updNewMsgCount(jid, count);
	}

	public int updNewMsgCount(String jid) {
		return helper().updNewMsgCount(jid);
	}

	// ---------------------------------- 群 ----------------------------------

	public void group_insertGroup(SIXmppGroupInfo group) {
		helper().group_insertGroup(group);
	}

	public ArrayList<SIXmppGroupInfo> getContactGroup() {
		return helper().getContactGroup();
	}

	public SIXmppGroupInfo getGroupById(String groupid) {
		return helper().getGroupById(groupid);
	}

	public ArrayList<SIXmppGroupInfo> group_queryAll() {
		return helper().group_queryAll();
	}

	public boolean group_isGroup(String groupid) {
		return helper().group_isGroup(groupid);
	}

	public void group_deleteGroup(String groupid) {
		helper().group_deleteGroup(groupid);
	}

	public int group_setNickname(String groupid, String nickname) {
		return helper().group_setNickname(groupid, nickname);
	}

	public int groupSetMoreAttributes(String groupid, String key, String value) {
		return helper().groupSetMoreAttributes(groupid, key, value);
	}

	public void group_kickMember(String groupid, String kickMember) {
		helper().group_kickMember(groupid, kickMember);
	}

	// ---------------------------------- 单聊设置 ----------------------------------

	public SIXmppP2PInfo p2p_query(String username) {
		return helper().p2p_query(username);
	}

	public int p2p_setAttributes(String username, String key, String value) {
		return helper().p2p_setAttributes(username, key, value);
	}
}
