/*
 * Runs a single chat screen. It resolves the peer id and title from the launching Intent, builds
 * the message list, input bar and status bars, and registers itself with the XMPP listener
 * manager, the application listener registry and a timezone receiver; onDestroy removes the
 * listeners and unregisters the receiver. Messages from background callbacks are queued in
 * pendingMessages and flagged in hasPending, then merged into the shared messages list by
 * UiHandler on the main thread, while status updates change existing entries in place and post a
 * refresh. The launch mode extra picks one automatic send at creation: a forward, a shared text or
 * image, or a card, link or image-text post done by a background share thread. Picker and camera
 * results come back through onActivityResult, which may pass through a filter or speak-image
 * screen before the image is sent, and static accessors expose hasPending, lastUpdateTime, chat
 * and the public account fields to code outside the class.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageFilterActivity;
import com.ralreno.oncon.activity.SpeakImageActivity;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;
import com.ralreno.oncon.api.SIXmppChat;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.app.im.ui.common.IMMessageIncallStatusBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageIntercomStatusBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageListView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;

import unnamed.AppConstants;
import unnamed.ActionCallback;
import unnamed.ActivityCollector;
import unnamed.ApiResult;
import unnamed.AccountManager;
import unnamed.PublicAccountAttentionAddCallback;
import unnamed.AttentionAddTask;
import unnamed.AttentionRequest;
import unnamed.AudioPathHolder;
import unnamed.AvatarCache;
import unnamed.CallHelper;
import unnamed.CameraFileUtils;
import unnamed.ChatMessageUtils;
import unnamed.ChatSession;
import unnamed.DensityUtil;
import unnamed.DisplayNameResolver;
import unnamed.FaceGroupListener;
import unnamed.FinishActivityCallback;
import unnamed.ImLifecycleManager;
import unnamed.ImRegisterChecker;
import unnamed.ImageItem;
import unnamed.ImageSelectionHolder;
import unnamed.InputBarTouchListener;
import unnamed.Listener;
import unnamed.LinphoneManager;
import unnamed.LoadingDialog;
import unnamed.MessageManager;
import unnamed.MessageNotifier;
import unnamed.NetworkChecker;
import unnamed.PendingIdHolder;
import unnamed.PollTimerTask;
import unnamed.PublicAccount;
import unnamed.PublicAccountDao;
import unnamed.PublicAccountManager;
import unnamed.SelectionManager;
import unnamed.ShareImageTextThread;
import unnamed.ShareLinkThread;
import unnamed.ShareNameCardThread;
import unnamed.StatusResult;
import unnamed.StringSetHolder;
import unnamed.StringStore;
import unnamed.StringUtils2;
import unnamed.TimezoneReceiver;
import unnamed.TipDialogs;
import unnamed.XmppManager;

public class IMMessageListActivity extends BaseActivity implements
		ViewTreeObserver.OnGlobalLayoutListener, MessageManager.ThreadListener, ActionCallback,
		AvatarCache.BitmapCallback, Listener, SIXmppIntercomManageListener,
		SIXmppReceiveMessageListener, SIXmppSendMessageListener,
		LinphoneCoreListener.LinphoneCallStateListener {
	/**
	 * Delay in milliseconds before refreshTask first runs after the list is set up;
	 * getRefreshDelay returns the same value to other code.
	 */
	private static int refreshDelay = 1000;
	/**
	 * Set only to P2P in onCreate and always compared by ordinal.
	 */
	private ChatSession.SessionType chatType;
	/**
	 * Peer id taken from the "data" extra with the country code stripped. It is the key for the
	 * thread map, notifications, the draft store and every callback filter in this class.
	 */
	private String contactId = "";
	private DisplayNameResolver contactController;
	private CallHelper sipController;
	private PublicAccountManager publicAccountController;
	/**
	 * In launch mode 10 this holds a message id to forward; in mode 20 it holds an image file
	 * path. onPause clears it.
	 */
	private String forwardMsg = "";

	private String shareContent = "";
	private String mimeType = "";
	/**
	 * Launch modes 10, 13, 16 and 18 are reset to 0 by the first MESSAGE_LIST_NEEDREFRESH, which
	 * also shows the share-success dialog once.
	 */
	private int launchMode = 0;

	/**
	 * Built over the same messages list. Its static audioPath and its audio view map are used in
	 * onPause to stop playback.
	 */
	private AudioPathHolder adapter;
	/**
	 * This list is synchronized because receive and status callbacks reach it from other threads.
	 * The input bar, list view and adapter all hold this same reference, so it must be mutated in
	 * place and never reassigned.
	 */
	private List<SIXmppMessage> messages = Collections
			.synchronizedList(new ArrayList<SIXmppMessage>());
	/**
	 * Holds messages from receiveMessage and newIntercom until a MESSAGE_LIST_ADDMESSAGE pass
	 * moves them into messages on the main thread.
	 */
	private List<SIXmppMessage> pendingMessages = Collections
			.synchronizedList(new ArrayList<SIXmppMessage>());
	/**
	 * Still empty when a new ChatSession is created in onCreate, so a freshly created session
	 * starts with an empty name.
	 */
	private String chatTitle = "";
	/**
	 * Preferred title, read from "entrance" or, if that is empty, from "key_contactinfo_name".
	 */
	private String entrance = "";

	private RelativeLayout publicAccountLayout;
	private RoundHeadImageView publicAccountHead;
	private TextView publicAccountName;
	private PublicAccountDao publicAccountCache;
	private PublicAccount publicAccount;

	private IMMessageListView messageListView;
	private IMMessageInputBar inputBar;
	private ChatSession chatSession;
	private LoadingDialog loadingDialog;
	private SIXmppChat chat;
	private TitleView titleView;
	private IMMessageIntercomStatusBar intercomStatusBar;
	private IMMessageIncallStatusBar incallStatusBar;

	private RelativeLayout topLayout;
	private ArrayList<String> sharePics;
	/**
	 * Last root-minus-topLayout height difference, so onGlobalLayout reacts only when that
	 * difference changes.
	 */
	private int lastLayoutHeight = 0;
	private BroadcastReceiver timeZoneReceiver = new TimezoneReceiver(this);
	// handler 更新UI
	public UiHandler uiHandler = new UiHandler();

	/**
	 * Returns the value it stores so callers can use the assignment as an expression.
	 */
	public static long setLastUpdateTime(IMMessageListActivity activity, long lastUpdateTime) {
		activity.lastUpdateTime = lastUpdateTime;
		return lastUpdateTime;
	}

	public static PublicAccount setPublicAccount(IMMessageListActivity activity, PublicAccount publicAccount) {
		activity.publicAccount = publicAccount;
		return publicAccount;
	}

	public static int getRefreshDelay() {
		return refreshDelay;
	}

	public static PublicAccount getPublicAccount(IMMessageListActivity activity) {
		return activity.publicAccount;
	}

	public static PublicAccountDao getPublicAccountDao(IMMessageListActivity activity) {
		return activity.publicAccountCache;
	}

	public static SIXmppChat getChat(IMMessageListActivity activity) {
		return activity.chat;
	}

	/**
	 * Returns the AtomicBoolean itself rather than its value, so the caller can test and reset the
	 * flag atomically.
	 */
	public static AtomicBoolean getHasPending(IMMessageListActivity activity) {
		return activity.hasPending;
	}

	public static long getLastUpdateTime(IMMessageListActivity activity) {
		return activity.lastUpdateTime;
	}

	// 是否有未显示的信息
	private AtomicBoolean hasPending = new AtomicBoolean(false);
	// 未试同步分界时间
	private long lastUpdateTime = System.currentTimeMillis();
	/**
	 * Handler created on the activity's creating thread; refreshTask is posted to it from
	 * initMessageList.
	 */
	public Handler refreshHandler = new Handler();
	Runnable refreshTask = new PollTimerTask(this);

	/**
	 * The order of steps matters. contactId must be stripped before the thread lookup, chatTitle
	 * must be resolved before the input bar and adapter get it, and chat must exist before any
	 * launch-mode send uses it. incallStatusBar must be found before updateInCallBar runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with detach as the last step of onDestroy.
		ImLifecycleManager.getInstance().attach(); // 接管IM 生命周期
		chatType = ChatSession.SessionType.P2P;
		contactController = new DisplayNameResolver(this);
		sipController = new CallHelper(this);
		publicAccountController = new PublicAccountManager(this);
		publicAccountCache = new PublicAccountDao(AccountManager
				.getInstance().getAccount());

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.moreapp_downloading));

		// registerMessageListeners adds this same key again, while onDestroy removes it once.
		MyApplication.getInstance().addListener(
				"LISTENER_PUBLIC_ACCOUNT_SYN", this);

		contactId = getIntent().getStringExtra("data");
		entrance = getIntent().getStringExtra("entrance");
		if (TextUtils.isEmpty(entrance)) {
			entrance = getIntent().getStringExtra("key_contactinfo_name");
		}

		forwardMsg = getIntent().getStringExtra("parseMsg");

		shareContent = getIntent().getStringExtra("shareContent");
		sharePics = (ArrayList<String>) getIntent().getSerializableExtra(
				"sharePic");

		mimeType = getIntent().getStringExtra("mimeType");
		launchMode = getIntent().getIntExtra("mLaunchMode", 0);

		// Stripping happens before the thread lookup so the key matches the form used in
		// MessageManager's thread map.
		contactId = ChatMessageUtils.stripCountryCode(contactId);

		chatSession = MessageManager.getInstance().getThreads().get(contactId);

		// publicAccount is loaded only for public-account ids and stays null for ordinary
		// contacts.
		if (StringUtils2.isPublicAccount(contactId)) {
			publicAccount = publicAccountController.getAccount(contactId);
		}

		// An unknown peer gets an empty thread registered right away, so later
		// MessageManager.onNewMessage calls for this contact find a session.
		if (chatSession == null) {
			chatSession = new ChatSession(contactId, chatTitle,
					new ArrayList<SIXmppMessage>(), chatType);
			MessageManager.getInstance().addThread(contactId, chatSession);
		}

		// The title is chosen in order of priority: the entrance extra, then the public account's
		// name (or its id if the name is empty), then the session name. If the session name is
		// empty or just equals the id, for example "12345" for contact "12345", the resolver's
		// display name is used instead.
		if (!TextUtils.isEmpty(entrance)) {
			chatTitle = entrance;
		} else if (StringUtils2.isPublicAccount(contactId) && publicAccount != null) {
			chatTitle = TextUtils.isEmpty(publicAccount.name) ? publicAccount.id
					: publicAccount.name;
		} else {
			chatTitle = chatSession.getChatName();// 回话名称
			if (StringUtils2.isEmpty(chatTitle) || contactId.equals(chatTitle)) {
				chatTitle = contactController.getDisplayName(contactId);
			}
		}

		setContentView(R.layout.app_im_message);

		publicAccountLayout = (RelativeLayout) findViewById(R.id.im_message_publicaccount_rl);
		publicAccountHead = (RoundHeadImageView) findViewById(R.id.mng_publicacc_IV_headpic);
		publicAccountName = (TextView) findViewById(R.id.public_account_tv);

		inputBar = (IMMessageInputBar) this
				.findViewById(R.id.im_message__input_layout);
		this.inputBar.setPublicAccountController(publicAccountController);// 公众号控制
		this.inputBar.setSIPController(sipController);

		// The input bar gets the same messages list and a flag telling it whether the peer is a
		// public account.
		this.inputBar.init(chatType, contactId, chatTitle, messages, StringUtils2.isPublicAccount(contactId));

		this.inputBar.setFaceGroupLister(new FaceGroupListener(this));
		messageListView = (IMMessageListView) findViewById(R.id.im_message__list);
		// 显示设置MessageListView
		initMessageList();
		registerMessageListeners();

		titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(chatTitle);

		// The chat object is created only after the list is initialised. All send paths below and
		// in onActivityResult go through it.
		chat = XmppManager.getInstance().getChatManager().createChat(contactId);
		XmppManager.getInstance().getListenerManager().addReceivedMessageListener(this);
		XmppManager.getInstance().getListenerManager().addSendMessageListener(this);

		// chatType is P2P at this point, so the avatar load always runs. The registration check is
		// skipped for public accounts.
		if (ChatSession.SessionType.P2P.ordinal() == chatType.ordinal()) {
			// 获取头像
			AvatarCache.getInstance().loadBitmap(contactId, true, this);
			// 对方是否注册
			if (!StringUtils2.isPublicAccount(contactId)) {
				ImRegisterChecker checker = new ImRegisterChecker(this, AccountManager
						.getInstance().getAccount());
				checker.getRegStatus(contactId);
			}
		}

		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		// Watching topLayout's global layout is how the soft-keyboard check in onGlobalLayout gets
		// triggered.
		topLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

		initIntercomBar();

		// Mode 10 forwards the message id in forwardMsg, using the "contentType" extra; modes 13,
		// 16 and 18 start background share threads behind a progress dialog. Mode 20 sends
		// forwardMsg as an image, and mode 23 handles a system share.
		if (10 == launchMode) {
			if (!StringUtils2.isEmpty(forwardMsg)) {
				forwardMessage(forwardMsg, contactId);
			} else {
				toastToMessage(R.string.message_transmit_fail);
			}
			// The selection is cleared even when the forward failed.
			SelectionManager.getInstance().clearSelection();
		}

		else if (13 == launchMode) {
			sendContactCard();
		} else if (16 == launchMode) {
			sendCollectionItem();
		} else if (18 == launchMode) {
			sendFavoriteItem();
		}

		else if (20 == launchMode) {

			if (!StringUtils2.isEmpty(forwardMsg)) {
				File file = new File(forwardMsg);
				// A path that does not exist sends nothing and shows no toast.
				if (file.exists()) {
					chat.sendImageMessage(forwardMsg, false);
				}
			} else {
				toastToMessage(R.string.message_transmit_fail);
			}
			SelectionManager.getInstance().clearSelection();
		}
		// 系统分享跳转
		else if (23 == launchMode) {

			sendSharedContent();
		}

		registerTimeZoneReceiver();

		incallStatusBar = (IMMessageIncallStatusBar) findViewById(R.id.incallstatusbar);

		// This gives the call bar its initial state; later changes arrive as message 4001 from
		// callState.
		updateInCallBar();

	}

	/**
	 * 发送系统分享消息
	 */
	private void sendSharedContent() {
		// Only a mime type starting with "text/" or "image/" sends anything, for example
		// "image/png" sends each path in sharePics with the original flag false. An empty or other
		// mime type sends nothing and shows no toast, but the selection is still cleared.
		if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("text/")) {// 文本
			if (!StringUtils2.isEmpty(shareContent)) {
				chat.sendTextMessage(shareContent);
			} else {
				toastToMessage(R.string.sharecontent_not_empty);
			}
		} else if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {// 图片
			if (sharePics != null && sharePics.size() > 0) {
				for (String path : sharePics) {
					chat.sendImageMessage(path, false);
				}

			} else {
				toastToMessage(R.string.sharecontent_not_empty);
			}
		}

		SelectionManager.getInstance().clearSelection();

	}

	/**
	 * The intercom listener is registered before the bar is initialised, and onDestroy removes it.
	 */
	private void initIntercomBar() {
		intercomStatusBar = (IMMessageIntercomStatusBar) findViewById(R.id.im_message_intercomstatus_layout);
		XmppManager.getInstance().getListenerManager().addIntercomManageListener(this);
		intercomStatusBar.setContactController((contactController));
		intercomStatusBar.init(chatSession, chatTitle);
	}

	/**
	 * 显示设置MessageListView
	 */
	public void initMessageList() {
		// With a null contactId the list gets no adapter and refreshTask is never posted.
		if (contactId != null) {
			messageListView.loadMessages(contactId, messages);
			// The adapter must exist before setAdapter, so it is created here over the shared
			// messages list.
			chatAdapterHolder();
			messageListView.setAdapter(adapter);
			messageListView.setOnTouchListener(new InputBarTouchListener(
					this.inputBar));
			// Posted once; any repetition depends on what refreshTask does.
			refreshHandler.postDelayed(refreshTask, refreshDelay);
		}
	}

	private void chatAdapterHolder() {
		adapter = new AudioPathHolder(this, sipController, contactId, chatTitle,
				this.messages, chatType);
	}

	/**
	 * 注册时区更改广播
	 */
	public void registerTimeZoneReceiver() {
		// Listens only for ACTION_TIMEZONE_CHANGED; onDestroy unregisters the receiver.
		IntentFilter timeZoneFilter = new IntentFilter(
				Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(timeZoneReceiver, timeZoneFilter);
	}

	/**
	 * 注册监听器
	 */
	public void registerMessageListeners() {
		// All three keys are removed again in onDestroy.
		MyApplication.getInstance().addListener(
				"LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG", this);
		MyApplication.getInstance().addListener(
				"LISTENER_PUBLIC_ACCOUNT_SYN", this);
		MyApplication.getInstance().addListener(
				"LISTENER_LINPHONE_CALL_STATE", this);
	}

	@Override
	protected void onResume() {
		MessageNotifier.getInstance().enterThread(contactId);
		MessageNotifier.getInstance().clearNotification(contactId);
		MessageNotifier.getInstance().updateUnreadCount();

		inputBar.setText((StringStore.getInstance().get(contactId)));

		// 设置公众号关注按钮显隐
		String accState = publicAccountCache.getIsAttend(contactId);
		if (StringUtils2.isPublicAccount(contactId)) {
			if (StringUtils2.isEmpty(accState)
					|| "1".equals(accState)) {
				if (publicAccount == null) {
					publicAccountLayout.setVisibility(View.VISIBLE);
				} else {
					publicAccountLayout.setVisibility(View.GONE);
				}
			} else {
				publicAccountLayout.setVisibility(View.VISIBLE);
			}
		} else {
			publicAccountLayout.setVisibility(View.GONE);
		}

		super.onResume();
	}

	private void showShareSuccessDialog() {
		TipDialogs.showTipDialog(this, R.string.share_success,
				R.string.dialog_bak, R.string.dialog_stay, true,
				new FinishActivityCallback(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.common_title_TV_left) {
			this.closeWithTransition();
		} else if (id == R.id.common_title_TV_right) {
			if (StringUtils2.isPublicAccount(contactId)) {
				publicAccountController.openAccount(contactId);
			} else {
				Intent intent = new Intent(this, IMP2PSettingActivity.class);
				intent.putExtra("onconid", contactId);
				startActivity(intent);
			}
		} else if (id == R.id.public_account_tv) {
			if (NetworkChecker.isNetworkAvailable(this)) {
				attentionPublicAccount(contactId);
			} else {
				this.toastToMessage(R.string.networktimeout);
			}
		}
	}

	/**
	 * This overwrites publicAccount with the cached entry, which may be null. If there is no flag
	 * or no cached account, a background AttentionAddTask runs behind the loading dialog. A flag
	 * of "1" posts success, which hides the banner. Any other flag sends queryOrder("1", id), or
	 * posts a failure toast when there is no network.
	 */
	public void attentionPublicAccount(final String missionIds) {
		String attentionFlag = publicAccountCache.getIsAttend(missionIds);
		publicAccount = publicAccountCache.get(missionIds);
		if (StringUtils2.isEmpty(attentionFlag)
				|| publicAccount == null) {
			loadingDialog.show();
			(new Thread(new AttentionAddTask(this,
					missionIds))).start();
		} else {
			if ("1".equals(attentionFlag)) { // 已关注
				uiHandler.obtainMessage(UiHandler.MNG_ATTENTION_ADD_SUCCESS)
						.sendToTarget();
			} else {
				if (NetworkChecker.isNetworkAvailable(this)) {
					AttentionRequest request = new AttentionRequest(this,
							new PublicAccountAttentionAddCallback(this));
					request.queryOrder("1", missionIds);
				} else {
					String text = getResources().getString(
							R.string.attention_add_fail);
					uiHandler.obtainMessage(
							UiHandler.MNG_ATTENTION_ADD_FAIL, text)
							.sendToTarget();
				}
			}
		}
	}

	/**
	 * The exit animation is set just before finish so the screen slides out to the right.
	 */
	public void closeWithTransition() {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		String path = null;
		if (resultCode == RESULT_OK) {
			if ((2 == requestCode || 1002 == requestCode)
					&& intent != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 判断系统版本
					String filePath = DensityUtil.getPath(IMMessageListActivity.this,
							intent.getData());
					path = filePath;
				} else {
					Uri selectedImage = intent.getData();
					String realPath = null;
					if (selectedImage.toString().startsWith("file:///")) {
						realPath = selectedImage.toString().substring(7);
					} else if (selectedImage.toString().startsWith(
							"content://com.alensw.PicFolder")) {
						realPath = selectedImage.toString().substring(43);
					} else {
						realPath = ChatMessageUtils.getDisplayNameFromUri(selectedImage);
					}

					if (realPath != null) {
						// 如果是不可以直接拷贝图片则显示失败
						File oldfile = new File(realPath);
						if (!oldfile.exists()) {
							this.toastToMessage(R.string.read_photo_fail);
							return;
						}
						// The image is copied first, and a copy ending in ".png" has its path
						// renamed for the thumbnail, for example "/x/a.png" becomes "/x/a.jpg".
						// That .jpg path is what later screens receive.
						String newpath = CameraFileUtils.copyImage(realPath);
						// 生成缩略图
						if (oldfile != null && oldfile.exists()) {
							if (newpath.endsWith(".png")) {
								newpath = newpath.substring(0,
										newpath.length() - 4) + ".jpg";
							}
							ThumbnailUtils.createImageThumbnail(newpath,
									realPath, 1,
									false);
						} else {
							newpath = realPath;
						}
						path = newpath;
					} else {
						this.toastToMessage(R.string.read_photo_fail);
						return;
					}
				}

			} else if ((1 == requestCode || 1001 == requestCode)) {
				// The camera writes to a fixed path from CameraFileUtils, and the thumbnail is
				// created over that same file. If the file is missing, a "camera" plus "fail"
				// toast is shown and the method returns.
				String newpath = CameraFileUtils.getCameraImagePath();
				File newfile = new File(newpath);
				if (newfile != null && newfile.exists()) {
					ThumbnailUtils.createImageThumbnail(newpath, newpath,
							1, false);
				}
				if (newfile != null && !newfile.exists()) {
					this.toastToMessage(getString(R.string.camera)
							+ getString(R.string.fail));
					return;
				}
				path = newpath;
			} else if (requestCode == 3) {
				path = intent.getStringExtra("imagepath");
				if (resultCode == RESULT_OK) {
					chat.sendImageMessage(path, false);
				}
			} else if (requestCode == 10000) {
				if (intent != null) {
					Bundle data = intent.getExtras();
					String imagePath = data.getString("imagepath");
					String audioPath = data.getString("audiopath");
					chat.sendTalkPicMessage(imagePath, audioPath);
				}

			} else if (requestCode == 100100) {
				if (intent != null) {
					Bundle data = intent.getExtras();
					String imagePath = data.getString("imagepath");
					int snapTime = data.getInt("snapTime");
					if (imagePath != null)
						chat.sendSnapPicMessage(imagePath, snapTime);
				}

			} else if (requestCode == 101000) {
				if (intent != null) {
					Bundle data = intent.getExtras();
					int snapTime = data.getInt("secondtime");

					int position = data.getInt("position");
					SIXmppMessage msg = (SIXmppMessage) adapter.getItem(position);
					if (msg.sourceType.ordinal() == SIXmppMessage.SourceType.RECEIVE_MESSAGE
							.ordinal()) {
						msg.snapTime = snapTime;
						IMDataDB.getInstance().updateMessage(contactId, msg);
						uiHandler
								.sendEmptyMessage(UiHandler.MESSAGE_LIST_NEEDREFRESH);
					}
				}

			} else if (100200 == requestCode) { // 发送文件消息
				if (intent != null) {
					Bundle data = intent.getExtras();
					String fileUrl = data.getString("path");
					chat.sendFileMessage(fileUrl);
				}

			} else if (100900 == requestCode) {
				if (intent != null) {
					Bundle data = intent.getExtras();
					String songId = data.getString("songId");
					String songName = data.getString("songName");
					String singer = data.getString("singer");
					String songPath = data.getString("songPath");
					String bigImgPath = data.getString("bigImgPath");
					String smallImgPath = data.getString("smallImgPath");
					if (StringUtils2.isEmpty(songId))
						return;
					chat.sendMusicMessage(songId, songName, singer, songPath,
							bigImgPath, smallImgPath);
				}
			} else if (200102 == requestCode) {
				// Names from the static StringSetHolder are wrapped as results and then the holder
				// is set to null so they are not sent twice. Only the first entry is used.
				ArrayList<StatusResult> paths = new ArrayList<StatusResult>();
				if (StringSetHolder.names != null
						&& StringSetHolder.names.size() > 0) {
					for (String name : StringSetHolder.names) {
						StatusResult sr = new StatusResult();
						sr.data = name;
						sr.code = 1;
						paths.add(sr);
					}
					StringSetHolder.names = null;
				}
				if (paths != null && paths.size() > 0) {
					String imgpath = paths.get(0).data;
					String videopath = "";
					// 由缩略图路径得出视频路径
					if (!StringUtils2.isEmpty(imgpath)
							&& imgpath.indexOf("Thumbnail") != -1
							&& imgpath.indexOf(".jpg") != -1) {
						videopath = imgpath.replace("Thumbnail", "Video")
								.replace(".jpg", ".mp4");
					}

					if (!StringUtils2.isEmpty(imgpath)) {
						chat.sendVideoMessage(imgpath, videopath);
					}
				}
			}
			// 多图选择
			if (200100 == requestCode) {
				List<ImageItem> rltList = ImageSelectionHolder
						.getSelectedImages();

				if (rltList != null && rltList.size() > 0) {
					for (int i = 0; i < rltList.size(); i++) {
						ImageItem item = rltList.get(i);
						if (item != null
								&& !StringUtils2.isEmpty(item.imagePath)) {
							if (new File(item.imagePath).exists()) {
								chat.sendImageMessage(item.imagePath,
										item.originalSelected);

							}
						}
					}
					PendingIdHolder.pendingIds.clear();
					ImageSelectionHolder.selectedList.clear();
				}
			}

			// Requests 1 and 2 open the filter screen only when a path and a non-empty contactId
			// exist. Requests 1001 and 1002 always open the speak-image screen.
			if (1 == requestCode
					|| 2 == requestCode) {
				if (path != null && contactId != null
						&& !contactId.equals("")) {
					Intent filterIntent = new Intent(this,
							ImageFilterActivity.class);
					filterIntent.putExtra("image_path", path);
					filterIntent.putExtra("data", contactId);
					startActivityForResult(filterIntent,
							3);
				}
			} else if (1001 == requestCode
					|| 1002 == requestCode) {
				Intent speakImageIntent = new Intent(this, SpeakImageActivity.class);
				speakImageIntent.putExtra("filePath", path);
				speakImageIntent.putExtra("oncon_id", contactId);
				speakImageIntent.putExtra("type", "0");
				startActivityForResult(speakImageIntent, 10000);
			}
		}

		// Result code 10087 is not RESULT_OK, so this branch sits outside the block above. The
		// local chat variable shadows the field, and the "bd09ll" string is passed unchanged as
		// the coordinate type.
		if (requestCode == 10086
				&& resultCode == 10087) {
			String longitude = intent.getStringExtra("longitude");
			String latitude = intent.getStringExtra("latitude");
			String addr = intent.getStringExtra("addr");
			SIXmppChat chat = XmppManager.getInstance().getChatManager().createChat(contactId);
			chat.sendLocMessage("bd09ll", longitude, latitude, addr);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.inputBar.hidePanels()) {
				closeWithTransition();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Saves the draft under contactId so onResume can restore it, and tells the notifier this
		// thread is no longer open. Playback of the current audio clip is stopped, and any
		// exception from stopPlaying is ignored.
		forwardMsg = "";
		MessageNotifier.getInstance().leaveThread(contactId);
		StringStore.getInstance().put(contactId, inputBar.getText());
		if (!"".equals(AudioPathHolder.audioPath)) {
			MiniIlbcPlayerView playerView = adapter.getAudioViews().get(
					AudioPathHolder.audioPath);
			if (playerView != null) {
				try {
					playerView.stopPlaying();
				} catch (Exception e) {
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			MessageNotifier.getInstance().clearNotification(contactId);
			XmppManager.getInstance().getListenerManager().removeReceivedMessageListener(this);
			XmppManager.getInstance().getListenerManager().removeSendMessageListener(this);
			XmppManager.getInstance().getListenerManager().removeIntercomManageListener(this);

			if (null != messageListView) {
				messageListView.removeListener();
			}
			MyApplication.getInstance().removeListener(
					"LISTENER_PUBLIC_ACCOUNT_SYN", this);
			super.onDestroy();

			if (timeZoneReceiver != null)
				unregisterReceiver(timeZoneReceiver);
			messages.clear();

			if (ActivityCollector.getInstance().activities != null
					&& ActivityCollector.getInstance().activities.size() > 0) {
				ActivityCollector.getInstance().removeActivity(this);
			}

			publicAccountController.afterInit();
			MyApplication
					.getInstance()
					.removeListener("LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG",
							this);
			MyApplication.getInstance().removeListener(
					"LISTENER_LINPHONE_CALL_STATE", this);
			// 清除IM 生命周期管理
			ImLifecycleManager.getInstance().detach();

		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

	@Override
	public void receiveMessage(String threadId, SIXmppMessage packet) {
		if (packet != null && threadId != null && threadId.equals(contactId)) {
			MessageNotifier.getInstance().clearNotification(contactId);
			if (isVisibleMessage(packet)) {
				pendingMessages.add(packet);
				hasPending.set(true);
			}

		}
	}

	@Override
	public void statusChanged(SIXmppMessage msg) {
		try {
			boolean found = false;
			boolean needsRefresh = false;
			for (SIXmppMessage messageInfo : messages) {
				if (msg.id.equalsIgnoreCase(messageInfo.id)) {
					found = true;
					messageInfo.time = msg.time;
					if (messageInfo.status != msg.status) {
						messageInfo.status = msg.status;
						needsRefresh = true;
					}
					if (messageInfo.urgestatus.ordinal() < msg.urgestatus
							.ordinal()) {
						messageInfo.urgestatus = msg.urgestatus;
						needsRefresh = true;
					}
					// 对应的状态改变
					if (needsRefresh) {
						uiHandler
								.sendEmptyMessage(UiHandler.MESSAGE_LIST_NEEDREFRESH);
					}
					break;
				}
			}
			// 当前版本发送完成的消息 直接添加到列表中
			if (!found && msg.to.equals(contactId) && msg.needDB) {
				addMessageToList(msg);
			}
		} catch (Exception e) {
		}
		try {
			publicAccountController.onMessageSent(msg);
		} catch (Exception e) {

		}

	}

	@Override
	public void destoryIntercom(SIXmppThreadInfo xmppThreadInfo) {
		if (xmppThreadInfo.username.equals(contactId))
			uiHandler.sendEmptyMessage(UiHandler.INTERCOM_HIDDEIN);
	}

	@Override
	public void initIntercom(List<SIXmppThreadInfo> intercomInfos) {

		Message msg = new Message();
		msg.what = UiHandler.INTERCOM_INITOR;
		msg.obj = intercomInfos;
		uiHandler.sendMessage(msg);

	}

	@Override
	public void newIntercom(SIXmppThreadInfo xmppThreadInfo, SIXmppMessage msg) {
		if (xmppThreadInfo.username.equals(contactId)) {
			uiHandler.sendEmptyMessage(UiHandler.INTERCOM_STARTING);

			pendingMessages.add(msg);
			uiHandler.obtainMessage(UiHandler.MESSAGE_LIST_ADDMESSAGE, msg)
					.sendToTarget();

		}
	}

	@Override
	public void updIntercomMems(SIXmppThreadInfo xmppThreadInfo) {
		if (xmppThreadInfo.username.equals(contactId)) {
			uiHandler.sendEmptyMessage(UiHandler.INTERCOM_STARTING);
		}
	}

	/**
	 * 当软键盘弹起会触发此方法
	 */
	@Override
	public void onGlobalLayout() {
		int heightDiff = topLayout.getRootView().getHeight()
				- topLayout.getHeight();
		if (heightDiff > 100 && lastLayoutHeight != heightDiff) { // 如果高度差超过100像素，就很有可能是有软键盘...
			messageListView.scrollToBottom();
			// 隐藏输入面板
			inputBar.hidePanels();
		}
		lastLayoutHeight = heightDiff;
	}

	@Override
	public void onBitmapLoaded(String username, Bitmap bitmap) {
		if (bitmap != null) {
			uiHandler
					.sendEmptyMessage(UiHandler.MESSAGE_LIST_NEEDREFRESH);
		}
	}

	/**
	 * The message is recorded in MessageManager before it is added to the shared list, and then
	 * the UI is asked to redraw.
	 */
	private void addMessageToList(SIXmppMessage msg) {
		MessageManager.getInstance().onNewMessage(contactId, msg);
		messages.add(msg);
		uiHandler.obtainMessage(UiHandler.MESSAGE_LIST_ADDMESSAGE, msg)
				.sendToTarget();
	}

	/**
	 * The "contentType" extra is used as an index into ContentType.values() and defaults to the
	 * first constant. An index outside the enum's range throws ArrayIndexOutOfBoundsException.
	 */
	private SIXmppMessage forwardMessage(String messageId, String to) {
		int index = getIntent().getIntExtra("contentType", 0);
		SIXmppMessage.ContentType cType = SIXmppMessage.ContentType.values()[index];
		SIXmppMessage msg = chat.forwardMessage(messageId, to, cType);
		return msg;
	}

	@Override
	public void onThreadChanged(String threadId) {
		try {
			if (contactId.equals(threadId)) {
				uiHandler
						.sendEmptyMessage(UiHandler.MESSAGE_LIST_NEEDREFRESH);
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public void onItem(ApiResult rltObj) {
		if (publicAccount == null) {
			publicAccount = publicAccountController.getAccount(contactId);
			if (publicAccount != null) {
			}
		}
	}

	@Override
	public void onDetail(String sid) {
		if (contactId.equals(sid)) {
			uiHandler
					.sendEmptyMessage(UiHandler.MNG_PUBLICACCOUNT_UPDATE_DETAIL);
			if (publicAccount == null) {
				publicAccount = publicAccountController.getAccount(contactId);
				if (publicAccount != null) {
				}
			}
		}
	}

	@Override
	public void onLabel(String sid) {
		if (contactId.equals(sid)) {
			finish();
		}
	}

	@Override
	public void onEntry(PublicAccount obj) {
		if (obj != null && !StringUtils2.isEmpty(obj.name)) {
			Message msg = uiHandler
					.obtainMessage(UiHandler.MNG_PUBLIC_ACCOUNT_DETAIL);
			msg.obj = obj.name;
			msg.sendToTarget();
		}
	}

	/**
	 * A null message counts as visible. Only TYPE_APP_NOTI returns false; its fall-through into
	 * default just breaks.
	 */
	private boolean isVisibleMessage(SIXmppMessage msg) {
		boolean bRlt = true;
		if (msg != null) {
			switch (msg.contentType) {
			case TYPE_APP_NOTI: // 应用通知
				bRlt = false;
			default:
				break;
			}
		}

		return bRlt;
	}

	@Override
	public void onAction() {
		uiHandler.sendEmptyMessage(UiHandler.MESSAGE_LIST_CLEAR);
	}

	/**
	 * The three share methods each show a "sending" progress dialog and start a thread that holds
	 * this activity. Success is shown later by the first refresh while launchMode is still set.
	 */
	private void sendContactCard() {
		showProgressDialog(R.string.sending, false);
		new ShareNameCardThread(this).start();
	}

	private void sendFavoriteItem() {
		showProgressDialog(R.string.sending, false);
		new ShareLinkThread(this).start();
	}

	private void sendCollectionItem() {
		showProgressDialog(R.string.sending, false);
		new ShareImageTextThread(this).start();
	}

	/**
	 * The handler is built with the no-argument Handler constructor while the activity is being
	 * constructed, so handleMessage runs on that thread's Looper. The activity's field
	 * initializers run on the main thread, which is where the views are touched. Code 4001 comes
	 * from callState.
	 */
	public class UiHandler extends Handler {
		public static final int MESSAGE_LIST_NEEDREFRESH = 300;
		public static final int MESSAGE_LIST_ADDMESSAGE = 301;
		public static final int MESSAGE_LIST_CLEAR = 299;
		public static final int INTERCOM_INITOR = 308;
		public static final int INTERCOM_STARTING = 306;
		public static final int INTERCOM_HIDDEIN = 307;
		public static final int MNG_PUBLICACCOUNT_UPDATE_DETAIL = 310;
		public static final int MNG_ATTENTION_ADD_SUCCESS = 311;

		public static final int MNG_ATTENTION_ADD_CANCEL = 312;
		public static final int MNG_ATTENTION_ADD_FAIL = 313;
		public static final int MNG_PUBLIC_ACCOUNT_DETAIL = 314;

		public UiHandler() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reloads the list view from the now-empty shared list.
			case MESSAGE_LIST_CLEAR:
				messages.clear();
				messageListView.loadMessages(contactId, messages);
				messageListView.refreshMessages();
				break;
			case MESSAGE_LIST_NEEDREFRESH:
				// A one-shot check: launchMode is reset before the dialog so later refreshes skip
				// it.
				if (launchMode == 10
						|| launchMode == 13
						|| launchMode == 16
						|| launchMode == 18) {
					launchMode = 0;
					showShareSuccessDialog();
				}
				messageListView.refreshMessages();
				break;
			case MESSAGE_LIST_ADDMESSAGE:
				List<SIXmppMessage> temp = new ArrayList<SIXmppMessage>();
				// For addMessageToList the message is already in messages; newIntercom queues its
				// message in pendingMessages, so this pass picks it up with queued received messages.
				temp.addAll(pendingMessages);
				messages.addAll(temp);
				// removeAll of the copied snapshot is used instead of clear, so a message queued
				// between the copy and this line stays queued for the next pass.
				pendingMessages.removeAll(temp);
				messageListView.refreshMessages();
				break;

			case INTERCOM_STARTING:
				intercomStatusBar.show();
				break;
			case INTERCOM_HIDDEIN:
				intercomStatusBar.hide();
				break;
			case INTERCOM_INITOR:
				intercomStatusBar.initIntercoms((List<SIXmppThreadInfo>) msg.obj,
						contactId);
				break;
			case MNG_PUBLICACCOUNT_UPDATE_DETAIL: {

				inputBar.updatePublicAccount();
				break;
			}
			case MNG_ATTENTION_ADD_SUCCESS:
				publicAccountLayout.setVisibility(View.GONE);
				break;
			case MNG_ATTENTION_ADD_CANCEL:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case MNG_ATTENTION_ADD_FAIL: {
				String text = (String) msg.obj;
				toastToMessage(text);
				break;
			}
			case MNG_PUBLIC_ACCOUNT_DETAIL: {
				String name = (String) msg.obj;
				if (!StringUtils2.isEmpty(name)) {
					chatTitle = name;
					titleView.setTitle(chatTitle);
					publicAccountLayout.setVisibility(View.GONE);
				}
			}
				break;
			// The fall-through into default is harmless.
			case 4001:// 通话状态变化
				updateInCallBar();
			default:
				break;
			}

		}
	}

	@Override
	public void viewMessage(String threadId, ArrayList<SIXmppMessage> msgs) {
	}

	@Override
	public void statusChanged(ArrayList<SIXmppMessage> omgs) {
		try {
			for (SIXmppMessage messageInfo : messages) {
				for (SIXmppMessage msg : omgs) {
					if (msg.id.equalsIgnoreCase(messageInfo.id)) {
						messageInfo.time = msg.time;
						messageInfo.status = msg.status;
						if (messageInfo.urgestatus.ordinal() < msg.urgestatus
								.ordinal()) {
							messageInfo.urgestatus = msg.urgestatus;
						}

					}
				}
			}
			uiHandler.sendEmptyMessage(UiHandler.MESSAGE_LIST_NEEDREFRESH);
		} catch (Exception e) {
		}
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call,
			LinphoneCall.State cstate, String msg) {


				uiHandler.sendEmptyMessage(4001);

	}

	/**
	 * If getCore throws, the bar is hidden and the method returns. With no calls the bar is
	 * hidden; otherwise only the first call is checked. An incoming call, or an outgoing one whose
	 * address does not start with "1*", "2*" or "3*", hides the bar when Idle and shows it
	 * otherwise. Any other case, such as an outgoing call to "2*100", leaves the bar unchanged.
	 */
	private void updateInCallBar() {

		try {
			LinphoneManager.getCore();
		} catch (Exception e) {

			incallStatusBar.hide();

			return;

		}

		if ((LinphoneManager.getCore().getCallsNb() == 0)) {
			incallStatusBar.hide();

		} else {
			LinphoneCall vcall = LinphoneManager.getCore().getCalls()[0];

			String vcallAddress = vcall.getCallLog().getTo().getUserName();

			LinphoneCall.State vcallStatus = vcall.getState();
			if (CallDirection.Incoming.toString().equals(
					vcall.getDirection().toString())
					|| (CallDirection.Outgoing.toString().equals(
							vcall.getDirection().toString())
							&& !vcallAddress.startsWith("1*")
							&& !vcallAddress.startsWith("2*") && !vcallAddress
								.startsWith("3*"))) {

				if (vcallStatus == LinphoneCall.State.Idle) {

					incallStatusBar.hide();

				} else {

					incallStatusBar.show();

					
				}
			}
		}

	}

}
