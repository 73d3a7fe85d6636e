package com.ralreno.oncon.api.core.im.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.dealer.PingThread;
import com.ralreno.oncon.api.core.im.filter.ChatPacketFilter;
import com.ralreno.oncon.api.core.im.filter.From900PacketFilter;
import com.ralreno.oncon.api.core.im.filter.GroupChatPacketFilter;
import com.ralreno.oncon.api.core.im.listener.ChatPacketListener;
import com.ralreno.oncon.api.core.im.listener.GroupChatPacketListener;
import com.ralreno.oncon.api.core.im.listener.GroupSubjectPacketListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginoutListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.core.im.listener.ManageMsgDealListener;
import com.ralreno.oncon.api.core.im.listener.MsgPacketListener;
import com.ralreno.oncon.api.core.im.listener.ReceiveIQPacketListener;
import com.ralreno.oncon.api.core.im.listener.SIConnectionListener;
import com.ralreno.oncon.api.core.im.listener.SendIQPacketListener;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;

import javax.security.auth.callback.CallbackHandler;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.stringencoder.Base64;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.ping.packet.Ping;

/**
 * XMPP连接管理：登录、登出、心跳线程（PingThread）与心跳闹钟、连接状态（0 已连接、1 断开、2 连接中）及其通知、
 * 重连与冲突（帐号在别处登录）状态、报文发送。服务器取 SIXmppAccout 的 domain 与 port。
 */
public class ConnectionManager {

	/**
	 * 心跳闹钟的广播，由应用的心跳接收器收到后调用 startHeartBeat
	 */
	public static final String ACTION_HEARTBEAT = "ONCON_IM_HEARTBEAT";

	private static ConnectionManager instance = null;

	private static final Object obj = new Object();

	public static ConnectionManager getInstance() {
		if (instance == null) {
			synchronized (obj) {
				if (instance == null) {
					instance = new ConnectionManager();
				}
			}
		}
		return instance;
	}

	private Context mContext;

	/** 当前帐号 */
	private SIXmppAccout mAccout = null;

	private XMPPTCPConnection mConnection = null;

	/** mConnection 是为哪个帐号建的 */
	private SIXmppAccout mConnectionAccout = null;

	/** 连接状态：0 已连接，1 断开，2 连接中 */
	private volatile int connectionStatus = SIXmppConnectionListener.FAILED;

	/** 是否允许重连（打电话、断网时关闭） */
	private volatile boolean reconnectEnabled = true;

	/** 连续登录失败的次数，用于计算重连的间隔 */
	private int failedTimes = 0;

	private String connectionErrorCode = null;

	private PingThread pingThread = null;

	private final ArrayList<MsgPacketListener> msgPacketListeners = new ArrayList<MsgPacketListener>();

	private final Object connectLock = new Object();

	private ConnectionManager() {
	}

	public void init(Context context) {
		mContext = context;
		initSmack();
	}

	/**
	 * Smack 在 Android 上运行所需：Base64 编码器和 PLAIN 认证
	 */
	private static void initSmack() {
		Base64.setEncoder(new Base64.Encoder() {
			@Override
			public byte[] decode(String string) {
				return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
			}

			@Override
			public byte[] decode(byte[] input, int offset, int length) {
				return android.util.Base64.decode(input, offset, length, android.util.Base64.DEFAULT);
			}

			@Override
			public String encodeToString(byte[] input, int offset, int length) {
				return android.util.Base64.encodeToString(input, offset, length, android.util.Base64.NO_WRAP);
			}

			@Override
			public byte[] encode(byte[] input, int offset, int length) {
				return android.util.Base64.encode(input, offset, length, android.util.Base64.NO_WRAP);
			}
		});
		if (!SASLAuthentication.getRegisterdSASLMechanisms().containsValue(SASLMechanism.PLAIN)) {
			SASLAuthentication.registerSASLMechanism(new PlainMechanism());
		}
	}

	// ------------------------------------------------------------------ 帐号

	public String getUsername() {
		return mAccout == null || mAccout.getUsername() == null ? "" : mAccout.getUsername();
	}

	public String getResouce() {
		return mAccout == null ? "" : mAccout.getResouce();
	}

	public String getIMNameInGroup() {
		return mAccout == null ? "" : mAccout.getIMNameInGroup();
	}

	// ------------------------------------------------------------------ 登录、登出

	/**
	 * 登录：检查网络和帐号后在后台连接服务器，结果回调 loginListener；成功后开启心跳
	 */
	public void login(final SIXmppAccout accout, final IMLoginListener loginListener) {
		if (accout == null || TextUtils.isEmpty(accout.getUsername()) || TextUtils.isEmpty(accout.getPassword())) {
			if (loginListener != null) {
				loginListener.onError(IMLoginoutListener.ERRORCODE.ACCOUNT_MISSINFO, "account is missing username or password");
			}
			return;
		}
		setAccout(accout);
		if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
			notifyStatusChanged(SIXmppConnectionListener.FAILED);
			if (loginListener != null) {
				loginListener.onError(IMLoginoutListener.ERRORCODE.NO_NETWORK, "no network");
			}
			return;
		}
		new Thread("IMLogin") {
			@Override
			public void run() {
				String error = connect();
				if (error == null) {
					startHeartBeat(accout);
					if (loginListener != null) {
						loginListener.onSuccess();
					}
				} else if (loginListener != null) {
					loginListener.onError(IMLoginoutListener.ERRORCODE.CONNECT_FAIL, error);
				}
			}
		}.start();
	}

	private void setAccout(SIXmppAccout accout) {
		if (mAccout != null && !TextUtils.equals(mAccout.getUsername(), accout.getUsername())) {
			// 换帐号：旧连接断开，冲突状态清除
			disconnect(false);
			setConflict(false);
		}
		mAccout = accout;
	}

	/**
	 * 连接并登录服务器
	 * 
	 * @return null 成功，否则为错误描述
	 */
	private String connect() {
		synchronized (connectLock) {
			if (mAccout == null) {
				return "no account";
			}
			if (mConnection != null && mConnection.isConnected() && mConnection.isAuthenticated()) {
				notifyStatusChanged(SIXmppConnectionListener.SUCCESS);
				return null;
			}
			notifyStatusChanged(SIXmppConnectionListener.CONNECTTING);
			try {
				if (mConnection == null || mConnectionAccout != mAccout) {
					mConnection = createConnection(mAccout);
					mConnectionAccout = mAccout;
				}
				if (mConnection.isConnected()) {
					mConnection.disconnect();
				}
				mConnection.connect();
				mConnection.login();
				failedTimes = 0;
				connectionErrorCode = null;
				MsgPacketListener.lastRecvMsgTime = System.currentTimeMillis();
				notifyStatusChanged(SIXmppConnectionListener.SUCCESS);
				OnconIMCore.getInstance().execBThread(new Runnable() {
					@Override
					public void run() {
						joinGroups();
					}
				});
				return null;
			} catch (Exception e) {
				failedTimes++;
				Log.e(Constants.LOG_TAG, "IM connect failed: " + e.getMessage(), e);
				try {
					if (mConnection != null && mConnection.isConnected()) {
						mConnection.disconnect();
					}
				} catch (Exception e1) {
				}
				notifyStatusChanged(SIXmppConnectionListener.FAILED);
				return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
			}
		}
	}

	private XMPPTCPConnection createConnection(SIXmppAccout accout) {
		if (mConnection != null) {
			stopMsgPacketListeners();
		}
		XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
				.setServiceName(SIXmppAccout.domain)
				.setHost(SIXmppAccout.domain)
				.setPort(SIXmppAccout.port)
				.setUsernameAndPassword(accout.getUsername(), accout.getPassword())
				.setSecurityMode(SecurityMode.ifpossible)
				.setSendPresence(true)
				.setDebuggerEnabled(false)
				.setConnectTimeout(30 * 1000);
		if (accout.hasRes && !TextUtils.isEmpty(accout.getResouce())) {
			builder.setResource(accout.getResouce());
		}
		XMPPTCPConnection connection = new XMPPTCPConnection(builder.build());
		// 重连由心跳线程负责
		ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();

		ChatPacketListener chatListener = new ChatPacketListener();
		GroupChatPacketListener groupListener = new GroupChatPacketListener();
		ManageMsgDealListener manageListener = new ManageMsgDealListener();
		GroupSubjectPacketListener subjectListener = new GroupSubjectPacketListener();
		msgPacketListeners.add(chatListener);
		msgPacketListeners.add(groupListener);
		msgPacketListeners.add(manageListener);
		msgPacketListeners.add(subjectListener);
		connection.addAsyncStanzaListener(chatListener, new ChatPacketFilter());
		connection.addAsyncStanzaListener(groupListener, new GroupChatPacketFilter());
		connection.addAsyncStanzaListener(manageListener, new From900PacketFilter());
		// 带主题的群消息是群名称的修改
		connection.addAsyncStanzaListener(subjectListener, new AndFilter(MessageTypeFilter.GROUPCHAT, new StanzaFilter() {
			@Override
			public boolean accept(Stanza stanza) {
				return stanza instanceof Message && ((Message) stanza).getSubject() != null;
			}
		}));
		// 服务器发来的ping回pong；自己发出的IQ得到应答时记下时间
		connection.addAsyncStanzaListener(new ReceiveIQPacketListener(), new AndFilter(new StanzaTypeFilter(Ping.class), IQTypeFilter.GET));
		connection.addAsyncStanzaListener(new SendIQPacketListener(), IQTypeFilter.RESULT);
		connection.addConnectionListener(new SIConnectionListener());

		SIChatManager.getInstance().clear();
		SIChatManager.getInstance().setChatManager(ChatManager.getInstanceFor(connection));
		SIChatManager.getInstance().setMultiChatManager(MultiUserChatManager.getInstanceFor(connection));
		return connection;
	}

	private void stopMsgPacketListeners() {
		for (MsgPacketListener l : msgPacketListeners) {
			l.stop();
		}
		msgPacketListeners.clear();
	}

	/**
	 * 登录后进入本地保存的全部群
	 */
	private void joinGroups() {
		try {
			ArrayList<SIXmppGroupInfo> groups = IMDataDB.getInstance().group_queryAll();
			if (groups == null) {
				return;
			}
			for (SIXmppGroupInfo group : groups) {
				if (!isConnected()) {
					return;
				}
				MultiUserChat muc = SIChatManager.getInstance().getGroupChatWithAdd(group.groupid);
				GroupManager.getInstance().groupRejoin(muc);
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * 断开后用当前帐号重新登录（重连被关闭时不做）
	 */
	public void reLogin() {
		if (!reconnectEnabled || mAccout == null) {
			return;
		}
		if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
			notifyStatusChanged(SIXmppConnectionListener.FAILED);
			return;
		}
		disconnect(false);
		connect();
	}

	/**
	 * 下次重连前等待的毫秒数：连续失败越多等得越久，10秒起，最长5分钟
	 */
	public long timeDelay() {
		long delay = 10 * 1000L << Math.min(failedTimes, 5);
		return Math.min(delay, Constants.HEARTBEAT_INTERVAL);
	}

	/**
	 * 登出：停心跳，断开连接
	 * 
	 * @param sendMsg
	 *            是否先告诉平台下线（发送 unavailable）
	 */
	public void logout(boolean sendMsg, IMLogoutListener logoutListener) {
		try {
			stopHeartBeat();
			disconnect(sendMsg);
			stopMsgPacketListeners();
			SIChatManager.getInstance().clear();
			mConnection = null;
			mConnectionAccout = null;
			mAccout = null;
			if (logoutListener != null) {
				logoutListener.onSuccess();
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			if (logoutListener != null) {
				logoutListener.onError(IMLoginoutListener.ERRORCODE.ERROR, e.getMessage());
			}
		}
	}

	private void disconnect(boolean sendUnavailable) {
		synchronized (connectLock) {
			try {
				if (mConnection != null && mConnection.isConnected()) {
					if (sendUnavailable) {
						mConnection.disconnect(new Presence(Presence.Type.unavailable));
					} else {
						mConnection.disconnect();
					}
				}
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}
			notifyStatusChanged(SIXmppConnectionListener.FAILED);
		}
	}

	// ------------------------------------------------------------------ 心跳

	/**
	 * 开启心跳：登记帐号，启动心跳线程（未连接时由它登录）和周期闹钟
	 */
	public void startHeartBeat(SIXmppAccout accout) {
		if (accout != null && !TextUtils.isEmpty(accout.getUsername())) {
			if (mAccout == null || !TextUtils.equals(mAccout.getUsername(), accout.getUsername())) {
				setAccout(accout);
			}
		}
		if (mAccout == null) {
			return;
		}
		synchronized (this) {
			if (pingThread == null || !pingThread.isAlive() || pingThread.isWillStop()) {
				pingThread = new PingThread();
				pingThread.setDaemon(true);
				pingThread.start();
			}
		}
		startAlarm();
	}

	/**
	 * 唤醒心跳线程，让它马上检查连接（没有心跳线程时开启）
	 */
	public void wakeupHeartBeat() {
		synchronized (this) {
			if (pingThread != null && pingThread.isAlive() && !pingThread.isWillStop()) {
				pingThread.interrupt();
				return;
			}
		}
		if (mAccout != null) {
			startHeartBeat(mAccout);
		}
	}

	private void stopHeartBeat() {
		synchronized (this) {
			if (pingThread != null) {
				pingThread.setWillStop(true);
				pingThread.interrupt();
				pingThread = null;
			}
		}
		cancelAlarm();
	}

	private PendingIntent heartBeatIntent() {
		Intent intent = new Intent(ACTION_HEARTBEAT);
		intent.setPackage(mContext.getPackageName());
		return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private void startAlarm() {
		if (mContext == null) {
			return;
		}
		try {
			AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + Constants.HEARTBEAT_INTERVAL,
					Constants.HEARTBEAT_INTERVAL, heartBeatIntent());
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}

	private void cancelAlarm() {
		if (mContext == null) {
			return;
		}
		try {
			AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			am.cancel(heartBeatIntent());
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}

	// ------------------------------------------------------------------ 状态

	public boolean isConnected() {
		XMPPTCPConnection c = mConnection;
		return c != null && c.isConnected() && c.isAuthenticated();
	}

	public int getConnectionStatus() {
		return connectionStatus;
	}

	/**
	 * 更新连接状态，状态改变时通知连接监听器
	 */
	public void notifyStatusChanged(int status) {
		if (status == SIXmppConnectionListener.SUCCESS && !isConnected()) {
			return;
		}
		if (connectionStatus == status) {
			return;
		}
		connectionStatus = status;
		ArrayList<SIXmppConnectionListener> listeners = new ArrayList<SIXmppConnectionListener>();
		try {
			listeners.addAll(ListenerManager.getInstance().getmConnectionListeners());
		} catch (Exception e) {
		}
		for (SIXmppConnectionListener listener : listeners) {
			if (listener != null) {
				try {
					listener.loginStatusChanged(status);
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		}
	}

	public void setReconnectEnabled(boolean enabled) {
		this.reconnectEnabled = enabled;
	}

	/**
	 * @return 帐号是否在别处登录（被挤下线）
	 */
	public boolean isConflict() {
		if (mContext == null) {
			return false;
		}
		SharedPreferences sp = mContext.getSharedPreferences(Constants.ONCON_IM_TAG, Context.MODE_PRIVATE);
		return sp.getBoolean(Constants.ONCON_IM_ISCONFLICT_TAG, false);
	}

	public void setConflict(boolean conflict) {
		if (mContext == null) {
			return;
		}
		SharedPreferences sp = mContext.getSharedPreferences(Constants.ONCON_IM_TAG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(Constants.ONCON_IM_ISCONFLICT_TAG, conflict).apply();
	}

	public void setConnectionErrorCode(String code) {
		this.connectionErrorCode = code;
	}

	public String getConnectionErrorCode() {
		return connectionErrorCode;
	}

	// ------------------------------------------------------------------ 网络、电话

	private NetworkInfo activeNetwork() {
		if (mContext == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isWifiOn() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * @return 当前是否连着 wifi 以外的网络（移动网络、以太网等）
	 */
	public boolean isMobileOn() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
	}

	public boolean isPhoneIdle() {
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null || tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
		} catch (Exception e) {
			return true;
		}
	}

	// ------------------------------------------------------------------ 发送

	public void sendPacket(Stanza packet) {
		XMPPTCPConnection c = mConnection;
		if (c == null || !c.isConnected()) {
			notifyStatusChanged(SIXmppConnectionListener.FAILED);
			return;
		}
		try {
			c.sendStanza(packet);
		} catch (SmackException.NotConnectedException e) {
			notifyStatusChanged(SIXmppConnectionListener.FAILED);
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * SASL PLAIN（RFC 4616）
	 */
	private static class PlainMechanism extends SASLMechanism {

		@Override
		protected void authenticateInternal(CallbackHandler cbh) throws SmackException {
			throw new UnsupportedOperationException("CallbackHandler not supported");
		}

		@Override
		protected byte[] getAuthenticationText() throws SmackException {
			return toBytes('\u0000' + authenticationId + '\u0000' + password);
		}

		@Override
		public String getName() {
			return PLAIN;
		}

		@Override
		public int getPriority() {
			return 410;
		}

		@Override
		public void checkIfSuccessfulOrThrow() throws SmackException {
		}

		@Override
		protected SASLMechanism newInstance() {
			return new PlainMechanism();
		}
	}
}
