/*
 * Acts as the process-wide entry point of the IM layer. It is a lazily created singleton whose
 * constructor registers XMPP stanza providers with Smack and creates two thread pools. `init` must
 * run first: it loads `IMConfig`, derives paths from the package name, initialises each manager
 * with the context, and registers a connection listener. Login, heartbeat and the send methods
 * delegate to `ConnectionManager` and `MsgSender`. `logout` shuts the pools down; `execBThread`
 * and `execFThread` rebuild them on the next rejected submit. Once the login status reports 0, the
 * listener syncs groups and starts a background message-status sync.
 */
package com.ralreno.oncon.api.core.im.core;

import android.content.Context;
import android.os.Environment;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.LinkMsgType;
import com.ralreno.oncon.api.SIXmppMessage.SendStatus;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.IntercomManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;
import com.ralreno.oncon.api.core.im.manager.VideoConfManager;
import com.ralreno.oncon.api.core.im.provider.ActiveProvider;
import com.ralreno.oncon.api.core.im.provider.ArrivedProvider;
import com.ralreno.oncon.api.core.im.provider.DelayInfoProvider;
import com.ralreno.oncon.api.core.im.provider.DeviceProvider;
import com.ralreno.oncon.api.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.muc.provider.MUCAdminProvider;
import org.jivesoftware.smackx.muc.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.muc.provider.MUCUserProvider;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.xdata.provider.DataFormProvider;

public class OnconIMCore {

	/**
	 * 线程池容量
	 */
	private static final int POOL_CAPACITY = 10;

	/**
	 * 单例实例对象
	 */
	private static OnconIMCore instance = null;

	/**
	 * 单例对象锁
	 */
	private static final Object lock = new Object();
	
	
	
	/**
	 * 发送异常的线程
	 */
	private Map<String, Thread> sendErrThreads = Collections.synchronizedMap(new HashMap<String, Thread>());

	/**
	 * android系统上下文
	 */
	private Context mContext = null;

	/**
	 * 核心类是否初始化
	 */
	private boolean hasInit = false;

	/**
	 * 静态有界线程池
	 */
	private ExecutorService threadPoolB;

	/**
	 * 动态无界线程池
	 */
	private ExecutorService threadPoolF;

	/**
	 * 同步消息平台处理状态线程
	 */
	Thread getMsgStatusThread = null;

	/**
	 * @return 单例实例对象
	 */
	public static OnconIMCore getInstance() {
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new OnconIMCore();
				}
			}
		}
		return instance;
	}

	/**
	 * 构造函数
	 */
	private OnconIMCore() {
		// These run once, when the singleton is first built. Each call maps an element name and
		// namespace to the provider Smack uses to parse it, including the three `jabber:x:oncon_*`
		// extensions.
		ProviderManager.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());
		ProviderManager.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());
		ProviderManager.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new MUCUserProvider());
		ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#admin", new MUCAdminProvider());
		ProviderManager.addIQProvider("query", "http://jabber.org/protocol/muc#owner", new MUCOwnerProvider());
		ProviderManager.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());
		ProviderManager.addExtensionProvider("x", "jabber:x:oncon_devicetype", new DeviceProvider());
		ProviderManager.addExtensionProvider("x", "jabber:x:oncon_active", new ActiveProvider());
		ProviderManager.addExtensionProvider("x", "jabber:x:oncon_arrived", new ArrivedProvider());

		// Both pools are also rebuilt on demand by `execBThread` and `execFThread` after `logout`
		// has shut them down.
		this.threadPoolB = Executors.newFixedThreadPool(POOL_CAPACITY);
		this.threadPoolF = Executors.newCachedThreadPool();
	}

	/**
	 * @return 核心类是否初始化过
	 */
	public boolean hasInit() {
		return hasInit;
	}

	/**
	 * 初始化
	 * 
	 * @param _context
	 *            Android系统上下文
	 */
	public void init(Context _context) {
		// `loadConfig` runs before any manager is initialised. A missing app key therefore throws
		// before anything else is set up, and `hasInit` stays false.
		this.mContext = _context;

		// 读取应用APPKEY
		IMConfig.getInstance().loadConfig(_context);
		// `PACKAGENAME` must be set before the temp path is built from it. For a package "a.b",
		// the path becomes `<external storage>/a.b/oncon/temp/`.
		Constants.LOG_TAG = _context.getPackageName();
		Constants.PACKAGENAME = _context.getPackageName();
		// 设置临时文件目录
		IMDataDB.FILE_TEMP_DIC = Environment.getExternalStorageDirectory() + "/" + Constants.PACKAGENAME + "/oncon/temp/";
		// Messages and the database layer share the one temp directory string.
		SIXmppMessage.FILE_TEMP_DIC = IMDataDB.FILE_TEMP_DIC;

		ConnectionManager.getInstance().init(mContext);
		MsgManager.getInstance().init(mContext);
		MsgSender.getInstance().init(mContext);
		GroupManager.getInstance().init(mContext);
		VideoConfManager.getInstance().init(mContext);
		IntercomManager.getInstance().init(mContext);

		// 添加连接监听器
		ListenerManager.getInstance().addConnectionListener(afterLoginConnListener);

		hasInit = true;
	}

	/**
	 * 登录
	 * 
	 * @param accout
	 *            登录帐号
	 * @param loginListener
	 *            登录监听器
	 */
	public void login(SIXmppAccout accout, IMLoginListener loginListener) {
		// 初始化IM存储空间
		IMDataDB.getInstance().init(mContext, accout.getUsername());
		// 登录验证登录帐号密码
		ConnectionManager.getInstance().login(accout, loginListener);
	}

	/**
	 * 开启心跳
	 * 
	 * @param accout
	 *            登录帐号
	 */
	public void startHeartBeat(SIXmppAccout accout) {
		// Sets up storage for the account's username before the heartbeat starts. This relies on
		// `mContext` already having been set by `init`.
		IMDataDB.getInstance().init(mContext, accout.getUsername());
		ConnectionManager.getInstance().startHeartBeat(accout);
	}

	/**
	 * 唤醒心跳
	 * 
	 * @param accout
	 *            登录帐号
	 */
	public void wakeupHeartBeat(SIXmppAccout accout) {
		// The account is used only for the storage init; `wakeupHeartBeat` itself takes no
		// account.
		IMDataDB.getInstance().init(mContext, accout.getUsername());
		ConnectionManager.getInstance().wakeupHeartBeat();
	}

	/**
	 * 退出登录 true
	 * 
	 * @param logoutListener
	 *            退出登录监听器
	 */
	public void logout(IMLogoutListener logoutListener) {
		// Defaults to sending the logout message to the platform.
		logout(true, logoutListener);
	}

	/**
	 * 清理资源，退出登录
	 * 
	 * @param sendMsg
	 *            是否发送退出消息给平台
	 * @param logoutListener
	 *            退出登录监听器
	 */
	public void logout(boolean sendMsg, IMLogoutListener logoutListener) {
		try {
			// `shutdownNow` interrupts running pool tasks. Any exception from these three steps is
			// swallowed, so the connection logout below still runs.
			this.threadPoolB.shutdownNow();
			this.threadPoolF.shutdownNow();
			ListenerManager.getInstance().clear();
		} catch (Exception e) {
		}
		ConnectionManager.getInstance().logout(sendMsg, logoutListener);		
	}

	/**
	 * 清除类引用
	 */
	public void clear() {
		// Only the context is dropped. `login` and the heartbeat methods pass `mContext` on, so
		// `init` has to run again before they are used.
		mContext = null;
	}

	/**
	 * 后台静态线程池执行任务
	 * 
	 * @param r
	 *            任务
	 */
	public void execBThread(Runnable r) {
		// A rejection happens once the pool has been shut down, for example by `logout`. The old
		// pool is shut down again, replaced by a new fixed pool of `POOL_CAPACITY`, and the task
		// is resubmitted.
		try {
			this.threadPoolB.submit(r);
		} catch (RejectedExecutionException e) {
			this.threadPoolB.shutdownNow();
			this.threadPoolB = Executors.newFixedThreadPool(POOL_CAPACITY);
			this.threadPoolB.submit(r);
		}
	}

	/**
	 * 前台动态线程池执行任务
	 * 
	 * @param r
	 *            任务
	 */
	public void execFThread(Runnable r) {
		// Same recovery as `execBThread`, but the replacement is a cached pool with no thread
		// limit.
		try {
			this.threadPoolF.submit(r);
		} catch (RejectedExecutionException e) {
			this.threadPoolF.shutdownNow();
			this.threadPoolF = Executors.newCachedThreadPool();
			this.threadPoolF.submit(r);
		}
	}
	
	/**
	 * 启动消息发送异常线程
	 * 
	 * @param msgId
	 * @param r
	 */
	public void execSendErrThread(String msgId, Runnable r) {
		try {
			// Each task gets its own thread outside the pools, so `logout`'s `shutdownNow` does
			// not stop it. The thread is stored before it starts, so `termSendErrThread` can find
			// it.
			Thread thread = new Thread(r);
			sendErrThreads.put(msgId, thread);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 终止消息发送失败的线程，移除缓存中的线程
	 * 
	 * @param msgId
	 */
	public void termSendErrThread(String msgId, SendStatus status) {
		try {
			// Interrupts and removes only a thread that is found and not already interrupted. If
			// the flag is already set, the entry stays in the map until `removeSendErrThread` is
			// called.
			Thread t = sendErrThreads.get(msgId);
			System.out.println(msgId + "  send err thread interrupted 1" + " status:" + status);
			if (t != null && !t.isInterrupted()) {
				System.out.println(msgId + "  send err thread interrupted 2" + " status:" + status);
				t.interrupt();
				removeSendErrThread(msgId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除发送失败的线程
	 * 
	 * @param msgId
	 */
	public void removeSendErrThread(String msgId) {
		sendErrThreads.remove(msgId);
	}
	
	/**
	 * @return Android系统上下文
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 
	 * 收消息的发送入口
	 * 
	 * @param msg
	 * @param threadType
	 * @param addTempMessage
	 */
	public void syncMsg(SIXmppMessage msg, SIXmppThreadInfo.Type threadType, boolean addTempMessage) {
		// Forwards unchanged to `MsgManager`.
		MsgManager.getInstance().syncMsg(msg, threadType, addTempMessage);
	}

	/**
	 * Both text senders call `MsgSender.sendTextMessage` and differ only in the last flag: true
	 * here, false in `sendTextMessageNoDB`.
	 */
	public SIXmppMessage sendTextMessage(String toUser, String text, Type threadType) {
		return MsgSender.getInstance().sendTextMessage(toUser, text, threadType, true);
	}
	
	public SIXmppMessage sendTextMessageNoDB(String toUser, String text, Type threadType) {
		return MsgSender.getInstance().sendTextMessage(toUser, text, threadType, false);
	}

	public SIXmppMessage sendImageMessage(String toUser, String filePath, boolean second, Type threadType) {
		return MsgSender.getInstance().sendImageMessage(toUser, filePath, second, threadType);
	}

	public SIXmppMessage sendAudioMessage(String toUser, String filePath, Type threadType) {
		return MsgSender.getInstance().sendAudioMessage(toUser, filePath, threadType);
	}

	public SIXmppMessage sendVideoMessage(String toUser, String filePath, String imagePath, Type threadType) {
		return MsgSender.getInstance().sendVideoMessage(toUser, filePath, imagePath, threadType);
	}

	public SIXmppMessage sendLocMessage(String groupID, String latitude, String longitude, String poiname, String address, Type threadType) {
		return MsgSender.getInstance().sendLocMessage(groupID, latitude, longitude, poiname, address, threadType);
	}
	
	public SIXmppMessage sendLocMessageNoDB(String groupID, String latitude, String longitude, String poiname, String address, Type threadType) {
		return MsgSender.getInstance().sendLocMessageNoDB(groupID, latitude, longitude, poiname, address, threadType);
	}

	public SIXmppMessage sendDynExpMessage(String toUser, String expUrl, String expId, Type threadType) {
		// The argument order changes here: `expId` moves after `threadType` in the `MsgSender`
		// call.
		return MsgSender.getInstance().sendDynExpMessage(toUser, expUrl, threadType, expId);
	}

	public SIXmppMessage sendTalkPicMessage(String toUser, String filePath, String thumbFilePath, Type threadType) {
		return MsgSender.getInstance().sendTalkPicMessage(toUser, filePath, thumbFilePath, threadType);
	}

	public SIXmppMessage sendSnapPicMessage(String toUser, String filePath, int duration, Type threadType) {
		return MsgSender.getInstance().sendSnapPicMessage(toUser, filePath, duration, threadType);
	}

	public SIXmppMessage sendFileMessage(String toUser, String filePath, Type threadType) {
		return MsgSender.getInstance().sendFileMessage(toUser, filePath, threadType);
	}

	public SIXmppMessage sendMusicMessage(String toUser, String title, String description, String musicUrl, String musicLinkUrl, String musicPicUrl, String picUrl,
			Type threadType) {
		return MsgSender.getInstance().sendMusicMessage(toUser, title, description, musicUrl, musicLinkUrl, musicPicUrl, picUrl, threadType);
	}

	public SIXmppMessage sendPublicAccountNameCardMessage(String toUser, String accountName, String accountId, Type threadType) {
		return MsgSender.getInstance().sendPublicAccountNameCardMessage(toUser, accountName, accountId, threadType);
	}

	public SIXmppMessage sendImageTextMessage(String groupID, String picUrl, String title, String description, String url, String toAppPackage, String toAppName,
			Type threadType) {
		return MsgSender.getInstance().sendImageTextMessage(groupID, picUrl, title, description, url, toAppPackage, toAppName, threadType);
	}

	public SIXmppMessage sendLinkMessage(String toUser, LinkMsgType linkType, String title, String content, String linkUrl, String linkPicUrl, String linkPicId,
			String toAppPackage, String toAppName, Type threadType) {
		return MsgSender.getInstance().sendLinkMessage(toUser, linkType, title, content, linkUrl, linkPicUrl, linkPicId, toAppPackage, toAppName, threadType);
	}


	/**
	 * 连接监听器
	 */
	private SIXmppConnectionListener afterLoginConnListener = new SIXmppConnectionListener() {

		@Override
		public void loginStatusChanged(int value) {
			// Only status value 0 triggers the three group syncs and the status thread. Every
			// other value is ignored.
			if (value == 0) {
				// 同步群
				GroupManager.getInstance().synGroups();
				
				// 同步对讲群
				IntercomManager.getInstance().synIntercoms();
				
				// 同步视频群
				VideoConfManager.getInstance().synVideoConfs();
				
				try {
					// A terminated `Thread` cannot be started again, so a fresh one is created
					// when none exists or the last one has finished.
					if (getMsgStatusThread == null || getMsgStatusThread.getState() == Thread.State.TERMINATED) {
						getMsgStatusThread = new Thread() {

							@Override
							public void run() {
								try {
									// Exceptions from the sync are logged, so the thread always
									// ends normally.
									MsgManager.getInstance().getMsgStatus();
								} catch (Exception e) {
									Log.e(Constants.LOG_TAG, e.getMessage(), e);
								}

							}

						};
						getMsgStatusThread.start();
					} else {
						// This branch means the thread exists and has not terminated. If it is not
						// alive it is still NEW and gets started. If it is running, nothing is
						// done, so a second login callback does not start a parallel sync.
						if (!getMsgStatusThread.isAlive()) {
							getMsgStatusThread.start();
						}
					}
				} catch (Exception e) {
					// Any failure here, such as an `IllegalThreadStateException` from `start`, is
					// only logged and does not escape the listener.
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}

			}
		}
	};
}
