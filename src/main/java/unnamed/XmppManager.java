package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppChatManager;
import com.ralreno.oncon.api.SIXmppConnection;
import com.ralreno.oncon.api.SIXmppGroupChatManager;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.ThirdIMCore;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;

import java.util.UUID;

/**
 * 应用的 IM 入口：持有 IM 连接（SIXmppConnection），用当前登录的帐号登录 IM 并开启心跳。
 * 第一次 getInstance 时建立连接对象并登录；reset、disconnect 登出并丢弃实例。
 */
public class XmppManager {

	private static XmppManager instance = null;

	private final SIXmppConnection connection;

	private SIXmppAccout account = new SIXmppAccout();

	/** 未读消息变化的回调（会话列表界面设置） */
	public MessageCallbacks.UnreadListener unreadListener;

	/**
	 * Building the instance also logs in when an account is signed in, so the first getInstance
	 * starts the login.
	 */
	private XmppManager() {
		connection = new SIXmppConnection(MyApplication.getInstance());
		configureAccount();
	}

	/**
	 * Synchronized with reset and disconnect, so a caller never sees an instance being dropped
	 * half-way.
	 */
	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	/**
	 * Unlike getInstance, this never creates the instance.
	 */
	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * 退出帐号：通知平台下线，清除第三方推送的 token，丢弃实例
	 */
	public static synchronized void reset() {
		// Only reset clears the third-party push token. disconnect keeps it.
		if (instance == null) {
			return;
		}
		// Errors from clearing the token are swallowed, so logout and dropping the instance always
		// happen.
		try {
			ThirdIMCore.clear(MyApplication.getInstance());
		} catch (Throwable e) {
		}
		// After this, the next getInstance builds a new connection and logs in again.
		instance.connection.logout(true, null);
		instance = null;
	}

	/**
	 * 断开 IM 连接并丢弃实例
	 */
	public static synchronized void disconnect() {
		if (instance == null) {
			return;
		}
		instance.connection.logout(true, null);
		instance = null;
	}

	public SIXmppConnection getConnection() {
		return connection;
	}

	public SIXmppChatManager getChatManager() {
		return connection.getChatManager();
	}

	public SIXmppGroupChatManager getGroupChatManager() {
		return connection.getGroupChatManager();
	}

	/**
	 * This returns the same manager as getGroupChatManager.
	 */
	public SIXmppGroupChatManager getGroupManager() {
		return connection.getGroupChatManager();
	}

	/**
	 * This returns the connection itself, the same object as getConnection.
	 */
	public SIXmppConnection getListenerManager() {
		return connection;
	}

	/**
	 * @return 当前 IM 帐号（未配置时用户名为空）
	 */
	public SIXmppAccout getAccount() {
		return account;
	}

	/**
	 * 用当前登录的应用帐号配置 IM 帐号并登录；没有登录的帐号时不做
	 */
	public void configureAccount() {
		// Both a username and a password are required. Otherwise nothing changes and no login
		// starts.
		AccountData data = AccountData.getInstance();
		if (data == null || TextUtils.isEmpty(data.getUsername()) || TextUtils.isEmpty(data.getPassword())) {
			return;
		}
		// A different user gets a new account object. The same user keeps its resource and takes
		// the new password.
		if (!data.getUsername().equals(account.getUsername())) {
			account = new SIXmppAccout(data.getUsername(), data.getPassword(), true);
		} else {
			account.setAccoutInfo(data.getUsername(), data.getPassword(), account.getResouce());
		}
		connection.login(account, new IMLoginListener() {
			@Override
			public void onSuccess() {
				// 登录成功后注册第三方推送并上报终端信息
				ThirdIMCore.init(MyApplication.getInstance());
				// 取离线期间的未接来电，作为收到的消息放进会话
				new MissedCallFetchTask().execute();
			}

			// The heartbeat reads the account field at the time of the error, which a later
			// configureAccount may have replaced.
			@Override
			public void onError(ERRORCODE code, String errorMsg) {
				// 登录失败时心跳仍会按当前帐号重连
				connection.startHeartBeat(account);
			}
		});
	}

	/**
	 * 在本地会话中加入一条文本消息（不经网络），并通知收消息的监听器
	 * 
	 * @param peer
	 *            对方号码（会话ID）
	 * @param sourceType
	 *            收到的还是发出的
	 * @param time
	 *            消息时间（毫秒）
	 */
	public SIXmppMessage deliverTextMessage(String peer, String text, SIXmppMessage.SourceType sourceType, long time) {
		// The id is random on each call, so delivering the same text twice adds two messages. A
		// signed-in AccountData is needed to fill the own side.
		SIXmppMessage message = new SIXmppMessage();
		message.id = UUID.randomUUID().toString();
		message.sourceType = sourceType;
		message.contentType = SIXmppMessage.ContentType.TYPE_TEXT;
		message.chatType = SIXmppThreadInfo.Type.P2P;
		message.textContent = text;
		message.time = time;
		// A received message is marked new ("1") with no send status. A sent one is marked as
		// already sent.
		String me = AccountData.getInstance().getUsername();
		if (sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
			message.from = peer;
			message.to = me;
			message.newMsgFlag = "1";
			message.status = SIXmppMessage.SendStatus.STATUS_NULL;
		} else {
			message.from = me;
			message.to = peer;
			message.status = SIXmppMessage.SendStatus.STATUS_SENT;
		}
		// The message is stored before listeners are told, so they can read it from the database.
		OnconIMCore.getInstance().syncMsg(message, SIXmppThreadInfo.Type.P2P, false);
		MsgManager.notifyReceiveMessage(peer, message);
		return message;
	}

	/**
	 * 发一条文本（或扩展报文）消息：会话ID是本地的群时按群消息发，否则按单聊发
	 */
	public SIXmppMessage sendMessage(String chatId, String text) {
		// Only the local group table decides. A group not stored locally is sent as a one-to-one
		// chat.
		if (IMDataDB.getInstance().group_isGroup(chatId)) {
			return getGroupChatManager().createChat(chatId).sendTextMessage(text);
		}
		return getChatManager().createChat(chatId).sendTextMessage(text);
	}

	/**
	 * @return 会话中的一条消息，没有时为 null
	 */
	public SIXmppMessage getMessage(String threadId, String messageId) {
		return IMDataDB.getInstance().queryMessageOfThreadById(threadId, messageId);
	}
}
