/*
 * Hosts the chat-thread list screen: it inflates the list, header, network warning, music bar and
 * in-call bar, and fills the list from MessageManager's thread ids and sessions. Many XMPP,
 * message, group, conference and application callbacks do not touch the UI. They only set a static
 * change flag, and a background RefreshThread polls that flag every two seconds. When the flag is
 * set, the thread posts a reload to the UI handler. All UI work is funnelled through
 * UiMessageHandler on the main thread. A weekly check on view creation prunes old messages and
 * cache files on an AsyncTask, or asks the user first when there are more than 10000 messages.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.MngSelfInfoActivity;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfListener;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMListView;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMSysMessageListActivity;
import com.ralreno.oncon.app.im.ui.common.IMMessageIncallStatusBar;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.music.ShowMusicActivity;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.SearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;

/**
 * Fragment registered as listener with several managers in onCreate and bindViews. Each
 * registration is paired with a removal in onDestroy, so the order of those lifecycle calls
 * matters.
 */
public class ImThreadListFragment extends ScreenFragment implements
		View.OnCreateContextMenuListener, AdapterView.OnItemClickListener,
		MessageManager.ThreadListener, Refreshable, Logger, Listener,
		SIXmppConnectionListener, SIXmppGroupManagerListener,
		SIXmppIntercomManageListener, SIXmppSendMessageListener,
		SIXmppVideoConfListener,
		LinphoneCoreListener.LinphoneCallStateListener {
	
	/**
	 * Static, so every instance of this fragment and its refresh thread share it. Callbacks set it
	 * from any thread, and RefreshThread clears it only when it posts a reload.
	 */
	private static AtomicBoolean dataChangedFlag = new AtomicBoolean(false);
	/**
	 * Set only by onThreadChanged. It makes the next RefreshThread reload also broadcast
	 * ONCON_IM_RECVNEWMSG, after which it is cleared.
	 */
	private static AtomicBoolean newMessageFlag = new AtomicBoolean(false);
	/**
	 * Loop condition for RefreshThread. The shown code only ever assigns false, so the loop ends
	 * through interruption.
	 */
	private static boolean threadStopped = false;

	private View rootView;
	private CustomWebTitleView titleView;
	private RelativeLayout searchContainer;
	TopCenterPopup contactsHelper;
	CallHelper videoConfHelper;
	private RelativeLayout headLayout;
	private RelativeLayout warningLayout;
	private ImageView loadingIcon;
	private AnimationDrawable loadingAnimation;
	private SearchBar searchBar;

	AlertDialog garbageDialog;
	private RelativeLayout musicLayout;
	private TextView musicSongName;
	private TextView musicSinger;
	private PlayerStateReceiver playerReceiver;

	private IMMessageIncallStatusBar incallStatusBar;
	RelativeLayout createGroupTip;

	private TextView titleText;

	/**
	 * Built once in reloadThreads around the threadKeys and threadMap instances. Later reloads
	 * refill those same collections and only notify it.
	 */
	private ThreadListAdapter threadAdapter;
	/**
	 * Written only by RefreshThread to space reloads at least 1000 ms apart.
	 */
	private long lastRefreshTime = System.currentTimeMillis();
	private Thread refreshThread = null;
	IMListView threadList = null;

	/**
	 * Ordered thread ids that back the list rows, with row n+1 mapping to index n because of the
	 * list header. They are mutated only in place, so the adapter's references stay valid.
	 */
	private ArrayList<String> threadKeys = new ArrayList<String>();
	private HashMap<String, ChatSession> threadMap = new HashMap<String, ChatSession>();
	private MoreAppLauncher threadStore = null;

	private String pendingData = "";

	/**
	 * Registered in onCreate and unregistered in onDestroy. It is built with this fragment so it
	 * can call back into it.
	 */
	private BroadcastReceiver timezoneReceiver = new TimezoneReceiver(this);

	AdapterView.OnItemClickListener threadItemClickListener = new ThreadItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both helpers need the host activity, so they are created here rather than at field
		// initialisation, when no activity is attached.
		videoConfHelper = new CallHelper(getActivity());
		threadStore = new MoreAppLauncher(getActivity());

		// The player receiver must exist before any UI messages arrive. Its broadcasts only post
		// handler messages, and the handler touches views only after onCreateView has bound them.
		this.registerPlayerReceiver();

		/**** 注册消息监听 ****/
		XmppManager.getInstance().getConnection().addConnectionListener(this);
		MessageManager.getInstance().addMessageListener(this);
		XmppManager.getInstance().getConnection().addSendMessageListener(this);
		XmppManager.getInstance().getConnection().addVideoConfListener(this);
		MyApplication.getInstance().addListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
		MyApplication.getInstance().addListener("LISTENER_PUBLIC_ACCOUNT_SYN", this);
		MyApplication.getInstance().addListener("LISTENER_FC_NOTI", this);
		MyApplication.getInstance().addListener("LISTENER_LINPHONE_CALL_STATE", this);

		this.registerTimezoneReceiver();
		// Acts on extras in the host activity's launch intent every time this fragment is created.
		handleIncomingIntent();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached across view re-creation. A view can only have one parent, so
		// it is detached from its previous container before being returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// First creation only: views are bound and listeners are set once. The cache check
			// runs after bindViews because it may show garbageDialog, which bindViews builds.
			rootView = inflater.inflate(R.layout.app_im_thread_list, container,
					false);

			/** 为UI绑定命令 **/
			this.bindViews(rootView);
			this.bindClickListeners();

			// 检查旧缓存
			cleanCacheIfExpired();

			try {
				// A Java Thread cannot be restarted, so a new RefreshThread is made when none
				// exists or the old one has terminated. A thread that exists but is not alive and
				// not terminated has not yet been started, so it is started as is.
				if (refreshThread == null
						|| refreshThread.getState() == Thread.State.TERMINATED) {
					refreshThread = new RefreshThread();
					threadStopped = false;
					refreshThread.start();
				} else if (!refreshThread.isAlive()) {
					threadStopped = false;
					refreshThread.start();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		return rootView;
	}

	/**
	 * Listens for five plain action strings sent by the music player. PlayerStateReceiver maps
	 * them to showing or hiding the music bar.
	 */
	private void registerPlayerReceiver() {
		playerReceiver = new PlayerStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("buffering");
		filter.addAction("error");
		filter.addAction("playing");
		filter.addAction("stoped");
		filter.addAction("preparing");
		getActivity().registerReceiver(playerReceiver, filter);
	}

	private void registerTimezoneReceiver() {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
		getActivity().registerReceiver(timezoneReceiver, intentFilter);
	}

	/**
	 * Finds and wires every view used later by the handler. It must run before any queued handler
	 * message is processed, because those messages dereference these fields.
	 */
	private void bindViews(View rootView) {

		searchContainer = (RelativeLayout) rootView
				.findViewById(R.id.im_thread_list__layout_title_fl);
		titleView = (CustomWebTitleView) rootView
				.findViewById(R.id.im_thread_list__layout_title);
		titleText = (TextView) rootView
				.findViewById(R.id.yxTitle_Center_Txt);
		loadingIcon = (ImageView) rootView
				.findViewById(R.id.im_thread_list__layout_title_loading);

		threadList = (IMListView) rootView
				.findViewById(R.id.im_thread_list_DLL);

		threadList.setOnCreateContextMenuListener(this);
		threadList.setOnItemClickListener(this);
		// Pull-to-refresh on the list is handled by a separate listener class that holds this
		// fragment.
		threadList
				.setOnRefreshListener(new IMListViewRefreshListener(this));

		headLayout = (RelativeLayout) rootView
				.findViewById(R.id.im_thread_list__Layout_head);
		warningLayout = (RelativeLayout) rootView
				.findViewById(R.id.im_thread_list__Layout_warning);

		this.setupSearchBar();

		// Group and intercom listeners are added here instead of onCreate. This means they are
		// registered once, on first view creation, and still removed in onDestroy.
		XmppManager.getInstance().getGroupChatManager()
				.addGroupManagerListener(this);
		XmppManager.getInstance().getConnection()
				.addIntercomManageListener(this);

		// Queued, not run inline, so the header and the first list load happen on the next
		// main-loop pass after binding finishes.
		handler.sendEmptyMessage(msgRefreshHead);
		handler.sendEmptyMessage(msgReloadList);

		musicLayout = (RelativeLayout) rootView
				.findViewById(R.id.im_thread_list__music);
		musicSongName = (TextView) rootView
				.findViewById(R.id.im_thread_list_music_songname);
		musicSinger = (TextView) rootView
				.findViewById(R.id.im_thread_list_music_singer);

		// Shown by cleanCacheIfExpired when the message count exceeds its limit. Its three buttons
		// delegate to listener classes that each hold this fragment: clean, open retention
		// settings, or cancel.
		garbageDialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.retain_msg)
				.setMessage(R.string.garbage_much)
				.setPositiveButton(R.string.clean,
						new FragmentSyncClickListener(this))
				.setNeutralButton(R.string.setting,
						new FragmentRetainMsgListener(this))
				.setNegativeButton(R.string.cancel,
						new FragmentDismissListener(this)).create();

		createGroupTip = (RelativeLayout) rootView
				.findViewById(R.id.im_create_group_tip);
		// The create-group tip is shown only while the persisted setting allows it. A task bound
		// to this fragment is posted to run 4000 ms later.
		if (MyApplication.getInstance().settings.isShowCreateGroupTip()) {
			createGroupTip.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new FragmentHideViewTask(this),
					4000L);
		}

		incallStatusBar = (IMMessageIncallStatusBar) rootView.findViewById(R.id.incallstatusbar);
		// Sets the in-call bar from the current call state at bind time. Later updates arrive
		// through callState.
		refreshInCallBar();
	}

	/**
	 * All of these views route to this fragment's onClick, which tells them apart by view id.
	 */
	private void bindClickListeners() {

		rootView.findViewById(R.id.yxTitle_Right_LL_RLRight)
				.setOnClickListener(ImThreadListFragment.this);

		rootView.findViewById(R.id.yxTitle_Center_Txt)
				.setOnClickListener(ImThreadListFragment.this);

		rootView.findViewById(R.id.im_thread_list_Button_sethead)
				.setOnClickListener(ImThreadListFragment.this);
		rootView.findViewById(R.id.im_thread_list__Layout_warning)
				.setOnClickListener(ImThreadListFragment.this);
		rootView.findViewById(R.id.im_thread_list__music).setOnClickListener(
				ImThreadListFragment.this);
		rootView.findViewById(R.id.im_create_group_message_tip)
				.setOnClickListener(ImThreadListFragment.this);

	}

	/**
	 * The search bar belongs to the custom list view. Its icon is hidden and its hint text becomes
	 * the tap target.
	 */
	private void setupSearchBar() {
		searchBar = threadList.searchBar;
		searchBar.searchIcon.setVisibility(View.GONE);
		searchBar.searchHint.setVisibility(View.VISIBLE);
		searchBar.searchHint.setText(getString(R.string.search_memo_message));
		searchBar.searchHint.setOnClickListener(new FragmentMenuClickListener(
				this));
	}

	 /**
	  * Hides the title's search container while the search activity runs. Request code 999 lets
	  * onActivityResult restore it; transition animations are set to none.
	  */
	 final void openContactSearch() {
		searchContainer.setVisibility(View.GONE);
		Intent intent = new Intent(getActivity(), ContactSearchActivity.class);
		startActivityForResult(intent, 999);
		getActivity().overridePendingTransition(0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only code 999 is handled. The container is restored for any result code, including a
		// cancel.
		switch (requestCode) {
		// 搜索联系人返回时，恢复原来的界面
		case 999:
			searchContainer.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}


	// 距上次检查超过7天时，清理旧消息或提示清理
	private void cleanCacheIfExpired() {
		// Both values come back as strings. An empty last-clean time is treated as 0, so the first
		// ever check always runs.
		String timetemp = AccountManager.getInstance().getLastCleanTime();
		String syncType = AccountManager.getInstance().getCleanType();
		long now = System.currentTimeMillis();
		// 604800000 ms is 7 days (7 × 24 × 3600 × 1000). For example, last clean at 0 and now at
		// 700000000 gives a difference above the limit, so cleaning proceeds and the timestamp is
		// updated first.
		if (now - (TextUtils.isEmpty(timetemp) ? 0 : Long.valueOf(timetemp)) > 604800000L) {
			AccountManager.getInstance().setLastCleanTime(String.valueOf(now));
			// Above 10000 messages across all threads the user is asked through the dialog, and
			// nothing is deleted automatically.
			int squeezeCount = 10000;
			if (squeezeCount < MessageManager.getInstance().getAllThreadsMessageCount()) {
				garbageDialog.show();
			} else {
				// Clean type "1" prunes at 90 days and "3" prunes at 7 days. An empty type falls
				// back to "3". Any other non-empty value starts no task.
				if (!TextUtils.isEmpty(syncType)) {
					if ("1".equals(syncType)) {
						new LoadDataTask().execute("1");
					} else if ("3".equals(syncType)) {
						new LoadDataTask().execute("3");
					}
				} else {
					new LoadDataTask().execute("3");
				}
			}
		}
	}

	// 清理旧消息和缓存文件的Task
	class LoadDataTask extends AsyncTask<String, Integer, String> {
		/**
		 * Holds the requested mode for this run. "1" means 90 days, "3" means 7 days, and any
		 * other value wipes everything.
		 */
		String action = "";

		@Override
		protected String doInBackground(String... params) {
			// Exactly one parameter is expected. Calling execute() without one would throw
			// ArrayIndexOutOfBoundsException here.
			action = params[0];
			try {
				if ("1".equals(action)) {
					MessageManager.getInstance().clearThreadsBefore(DateUtils.getNinetyDaysAgoMillis());
				} else if ("3".equals(action)) {
					MessageManager.getInstance().clearThreadsBefore(DateUtils.getSevenDaysAgoMillis());
				} else {
					MessageManager.getInstance().clearAllMessages();
				}

				// After the message store is pruned, notifications are released. Open conversation
				// screens are then finished, so none keep showing deleted messages.
				MessageNotifier.getInstance().release();

				MyApplication.getInstance().activityStack.finishActivity(IMMessageListActivity.class);
				MyApplication.getInstance().activityStack.finishActivity(IMGroupMessageListActivity.class);
				MyApplication.getInstance().activityStack.finishActivity(IMBatchMessageListActivity.class);
				MyApplication.getInstance().activityStack.finishActivity(IMSysMessageListActivity.class);

				String onconCachePath = ""; 

				// The cache root is internal files/oncon/ when external storage is not mounted.
				// Otherwise it is <external>/<package name>/oncon/, with a trailing separator in
				// both cases.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					onconCachePath = getActivity().getFilesDir()
							.getAbsolutePath() + java.io.File.separator
							+ "oncon" + java.io.File.separator;
				} else {
					onconCachePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ java.io.File.separator
							+ getActivity().getPackageName()
							+ java.io.File.separator
							+ "oncon"
							+ java.io.File.separator;
				}

			// The same four directories are handled in each branch: two thumbnail dirs, the cache
			// root and the dynamic video dir. Only the cutoff differs. Each is skipped if it does
			// not exist.
			if ("1".equals(action)) {
				File thumb0 = new File(ShareIntentParser.thumb0Dir);
				if (thumb0.exists()) {
					FileUtil2.deleteOlderThan(thumb0, Long.valueOf(DateUtils.getNinetyDaysAgoMillis()));
				}
				File thumb1 = new File(ShareIntentParser.thumb1Dir);
				if (thumb1.exists())
					FileUtil2.deleteOlderThan(thumb1, Long.valueOf(DateUtils.getNinetyDaysAgoMillis()));
				File onconFile = new File(onconCachePath);
				if (onconFile.exists()) {
					FileUtil2.deleteOlderThan(onconFile, Long.valueOf(DateUtils.getNinetyDaysAgoMillis()));
				}
				File dynamicVideoFile = new File(FriendCircleConstants.DYNAMIC_VIDEO_DIR);
				if (dynamicVideoFile.exists())
					FileUtil2.deleteOlderThan(dynamicVideoFile, Long.valueOf(DateUtils.getNinetyDaysAgoMillis()));
			} else if ("3".equals(action)) {
				File thumb0 = new File(ShareIntentParser.thumb0Dir);
				if (thumb0.exists()) {
					FileUtil2.deleteOlderThan(thumb0, Long.valueOf(DateUtils.getSevenDaysAgoMillis()));
				}
				File thumb1 = new File(ShareIntentParser.thumb1Dir);
				if (thumb1.exists())
					FileUtil2.deleteOlderThan(thumb1, Long.valueOf(DateUtils.getSevenDaysAgoMillis()));
				File onconFile = new File(onconCachePath);
				if (onconFile.exists()) {
					FileUtil2.deleteOlderThan(onconFile, Long.valueOf(DateUtils.getSevenDaysAgoMillis()));
				}
				File dynamicVideoFile = new File(FriendCircleConstants.DYNAMIC_VIDEO_DIR);
				if (dynamicVideoFile.exists())
					FileUtil2.deleteOlderThan(dynamicVideoFile, Long.valueOf(DateUtils.getSevenDaysAgoMillis()));
			} else {
				File thumb0 = new File(ShareIntentParser.thumb0Dir);
				if (thumb0.exists()) {
					FileUtil2.deleteAll(thumb0);
				}
				File thumb1 = new File(ShareIntentParser.thumb1Dir);
				if (thumb1.exists())
					FileUtil2.deleteAll(thumb1);
				File onconFile = new File(onconCachePath);
				if (onconFile.exists()) {
					FileUtil2.deleteAll(onconFile);
				}
				File dynamicVideoFile = new File(FriendCircleConstants.DYNAMIC_VIDEO_DIR);
				if (dynamicVideoFile.exists())
					FileUtil2.deleteAll(dynamicVideoFile);
			}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					((FragmentBaseActivity) getActivity()).dismissLoading();
					getActivity().runOnUiThread(new FragmentDismissTask(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	@Override
	public void onDestroy() {

		// Only this instance's refresh thread is interrupted, which ends its loop; a thread
		// started by another instance keeps running.
		if (refreshThread != null && !refreshThread.isInterrupted()) {
			refreshThread.interrupt();
		}

		// Removal is guarded by isInitialized so that destroying the fragment does not create
		// these managers just to unregister from them.
		if (XmppManager.isInitialized()) {
			XmppManager.getInstance().getGroupChatManager()
					.removeGroupManagerListener(this);
			XmppManager.getInstance().getConnection()
					.removeIntercomManageListener(this);
			XmppManager.getInstance().getConnection()
					.removeSendMessageListener(this);
			XmppManager.getInstance().getConnection()
					.removeVideoConfListener(this);
			ListenerManager.getInstance().removeConnectionListener(this);
		}

		if (MessageManager.isInitialized()) {
			MessageManager.getInstance().removeMessageListener(this);
		}

		MyApplication.getInstance().removeListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
		MyApplication.getInstance().removeListener("LISTENER_PUBLIC_ACCOUNT_SYN", this);
		MyApplication.getInstance().removeListener("LISTENER_FC_NOTI", this);
		MyApplication.getInstance().removeListener("LISTENER_LINPHONE_CALL_STATE", this);

		super.onDestroy();
        // Unregistering needs the host activity, which is still reachable at this point of
        // fragment destruction.
        if(timezoneReceiver != null){
            getActivity().unregisterReceiver(timezoneReceiver);
        }
		if (playerReceiver != null) {
			getActivity().unregisterReceiver(playerReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each time the screen resumes it re-broadcasts the new-message intent. It also runs a
		// heartbeat and reloads the list directly, without waiting for the refresh thread.
		Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
		BroadcastHelper.send(MyApplication.getInstance(), intent);

		handler.sendEmptyMessage(msgHeartbeat);

		// The list header's operator label falls back to an empty string when no current config is
		// stored.
		SourceDynamic currentConfig = threadStore.getCurrentConfig();
		if (currentConfig != null)
			threadList.updateOperator(getActivity(), false, currentConfig.operator);
		else
			threadList.updateOperator(getActivity(), false, "");

		handler.sendEmptyMessage(msgRefreshThreads);

		Analytics.onEvent(EventIds.MESSAGE_LIST);
		Analytics.trackPage(getActivity().getApplicationContext(),
				EventIds.MESSAGE_TAB, null, null);
	}

	/**
	 * Incremented each time a context menu is built, so each menu gets a new group id. The item id
	 * stays 0, which is what onContextItemSelected matches.
	 */
	private int menuGroupId = 0;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(menuGroupId++, 0, 0, getString(R.string.delete));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Item 0 is the delete entry. The work runs on a new thread through a task holding
			// this fragment and the menu item.
			new Thread(new FragmentContextMenuTask(this, item)).start();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void loginStatusChanged(int status) {
		// Called from the connection layer on a non-UI thread, so it only posts a message. The
		// handler then reads the status and may load offline messages.
		handler.sendEmptyMessage(msgNetworkStatus);
	}

	private void updateHeadVisibility() {

		// The header prompting the user to set a photo is hidden when the account's .png head file
		// exists, and shown otherwise.
		File head = ContactManager.getHeadFile(
				AccountManager.getInstance().getUserId(),
				".png");
		if (headLayout != null) {
			if (head.exists()) {
				headLayout.setVisibility(View.GONE);
			} else {
				headLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Maps a connection status to the warning strip and title. Code 0 is connected, 1 is closed
	 * (strip shown), and 2 adds a "(reconnecting)" suffix to the title. Other codes leave the UI
	 * unchanged.
	 */
	private void updateWarningState(int status, boolean postReceipt) {

		// getString needs an attached fragment. Messages processed after detaching return here
		// instead of throwing.
		if (!isAdded()) {
			return;
		}

		String tail = "(" + getString(R.string.im_warning_network_reconnect)
				+ ")";
		String title = getResources().getString(R.string.message);

		switch (status) {
		// 成功
		case 0:
			warningLayout.setVisibility(View.GONE);

			titleText.setText(title);

			// Offline messages are fetched only for status changes that ask for it.
			// msgNetworkStatus asks, msgReloadList does not. The callback later posts msgLoaded
			// with the results.
			if (postReceipt) {
				new Thread(new OfflineMessageLoader(new FragmentMessageCallback(
						this))).start();
			}
			break;

		// 连接关闭
		case 1:
			warningLayout.setVisibility(View.VISIBLE);

			titleText.setText(title);
			break;

		case 2:
			warningLayout.setVisibility(View.GONE);

			titleText.setText(title + tail);
			break;

		default:
			break;
		}
	}

	/**
	 * Intercom callbacks only log and mark data as changed. The list reload happens later on
	 * RefreshThread's schedule.
	 */
	@Override
	public void destoryIntercom(SIXmppThreadInfo thread) {
		Log.e(AppConstants.TAG, "destoryIntercom:" + thread.username);

		markDataChanged();
	}

	@Override
	public void initIntercom(List<SIXmppThreadInfo> resultlist) {
		Log.e(AppConstants.TAG, "initIntercom:"
				+ (resultlist == null ? 0 : resultlist.size()));

		markDataChanged();
	}

	@Override
	public void newIntercom(SIXmppThreadInfo thread, SIXmppMessage message) {
		Log.e(AppConstants.TAG, "newIntercom:" + thread.username);

		markDataChanged();
	}

	@Override
	public void updIntercomMems(SIXmppThreadInfo thread) {
		Log.e(AppConstants.TAG, "updIntercomMems:" + thread.username);

		markDataChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int id = v.getId();
		if (id == R.id.yxTitle_Right_LL_RLRight) {
			Intent intent = new Intent(getActivity(),
					ContactMsgCenterActivity.class);
			intent.putExtra("launch", 2);
			startActivity(intent);

		} else if (id == R.id.yxTitle_Center_Txt) {

		} else if (id == R.id.im_thread_list_Button_sethead) {

			// 设置个人信息页面
			Intent intent = new Intent(getActivity(),
					MngSelfInfoActivity.class);
			startActivity(intent);

		} else if (id == R.id.im_thread_list__Layout_warning) {
			// Rapid repeated taps on the warning strip are ignored.
			if (ShareIntentParser.isRapidRepeat()) {
				return;
			}
			if (!StringUtils2.isEmpty(AccountManager.getInstance().getLoginAccount())) {
				// Same wake-up path as msgHeartbeat: if the account has no username it is
				// configured first. Then the three singletons are fetched for the side effect of
				// obtaining them, and the connection heartbeat is woken.
				SIXmppAccout account = XmppManager.getInstance().getAccount();
				if (StringUtils2.isEmpty(account.getUsername())) {
					XmppManager.getInstance().configureAccount();
				}
				MessageNotifier.getInstance();
				MessageManager.getInstance();
				StringStore.getInstance();

				XmppManager.getInstance().getConnection()
						.wakeupHeartBeat(account);
			}

			// The warning UI is updated at once from the current status, whether or not a login
			// account exists.
			handler.sendEmptyMessage(msgNetworkStatus); // 本地更新界面显示
			return;
		} else if (id == R.id.im_thread_list__music) {
			Intent intent = new Intent(getActivity(),
					ShowMusicActivity.class);
			startActivity(intent);
		} else if (id == R.id.im_create_group_message_tip) {
			// Dismissing the tip also persists the setting, so the tip is not shown on later view
			// creations.
			createGroupTip.setVisibility(View.GONE);
			MyApplication.getInstance().settings.setShowCreateGroupTip(Boolean.valueOf(false));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有一个头部，位置需减一
		int index = position - 1;
		// Thread ids come from this fragment's own threadKeys and threadMap, as copied at the last
		// reload. The null check only confirms that MessageManager has threads.
		if (MessageManager.getInstance().getThreads() != null) {
			ChatSession session = threadMap.get(threadKeys.get(index));
			switch (session.getType()) {
			case P2P:
				// A P2P session whose chat id equals the system thread id opens the system message
				// screen instead of the normal conversation.
				if (MessageConstants.SYSTEM_THREAD.equals(session.getChatId())) {
					Intent intent = new Intent(getActivity(),
							IMSysMessageListActivity.class);
					intent.putExtra("data", session.getChatId());
					startActivity(intent);
					break;
				}
				Intent intent = new Intent(getActivity(),
						IMMessageListActivity.class);
				intent.putExtra("data", session.getChatId());
				startActivity(intent);
				break;
			case GROUP: {
				Intent groupIntent = new Intent(getActivity(),
						IMGroupMessageListActivity.class);
				groupIntent.putExtra("data", session.getChatId());
				startActivity(groupIntent);
				break;
			}
			case BATCH: {
				Intent batchIntent = new Intent(getActivity(),
						IMBatchMessageListActivity.class);
				batchIntent.putExtra("data", session.getChatId());
				startActivity(batchIntent);
				break;
			}
			default:
				break;
			}
		}
	}

	private final int msgNetworkStatus = 1;
	private final int msgReloadList = 2;
	private final int msgHeartbeat = 4;
	private final int msgRefreshHead = 5;
	private final int msgRefreshThreads = 6;

	final static int msgPlaying = 2001;
	final static int msgHidePlay = 2002;

	final static int msgLoading = 3001;
	final static int msgLoaded = 3002;
	
	final static int msgInCallLayout = 4001;

	class UiMessageHandler extends Handler {

		private UiMessageHandler() {
		}

		/**
		 * Runs on the thread that created the handler. That is the main thread, since the field is
		 * initialised with the fragment. All view updates requested from background threads arrive
		 * here.
		 */
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case msgNetworkStatus:
				updateWarningState(XmppManager.getInstance().getConnection()
						.getConnectionStatus(), true);
				break;
			case msgReloadList:
				updateWarningState(XmppManager.getInstance().getConnection()
						.getConnectionStatus(), false);
				reloadThreads();
				break;
			case msgHeartbeat:
				if (!StringUtils2.isEmpty(AccountManager.getInstance().getLoginAccount())) {
					SIXmppAccout account = XmppManager.getInstance()
							.getAccount();
					if (StringUtils2.isEmpty(account.getUsername())) {
						XmppManager.getInstance().configureAccount();
					}
					MessageNotifier.getInstance();
					MessageManager.getInstance();
					StringStore.getInstance();

					XmppManager.getInstance().getConnection()
							.wakeupHeartBeat(account);
				}
				break;

			case msgRefreshHead:
				updateHeadVisibility();
				break;

			case msgRefreshThreads:
				reloadThreads();
				break;
			case msgPlaying:
				musicSongName.setText(ActivityCollector.getInstance().getSongName());
				if (StringUtils2.isEmpty(ActivityCollector.getInstance().getSinger()))
					musicSinger.setText("");
				else
					musicSinger.setText(ActivityCollector.getInstance().getSinger());
				musicLayout.setVisibility(View.VISIBLE);
				break;
			case msgHidePlay:
				musicLayout.setVisibility(View.GONE);
				break;
			case msgLoading:
				showLoading();
				break;
			case msgLoaded:
				hideLoading2();
				// msgLoaded must carry a HashMap of message id to message in obj. Non-empty
				// results are merged into MessageManager, and a later change notification
				// refreshes the list.
				@SuppressWarnings("unchecked")
				HashMap<String, SIXmppMessage> dataList = (HashMap<String, SIXmppMessage>) msg.obj;
				if (!dataList.isEmpty()) {
					MessageManager.getInstance().mergeRecentMessages(dataList);
				}
				break;
			case msgInCallLayout:
				refreshInCallBar();
				break;
			default:
				break;
			}
		}
	}

	UiMessageHandler handler = new UiMessageHandler();

	/**
	 * Synchronized so that concurrent calls cannot interleave their clear and refill steps. The
	 * collections are cleared and refilled in place because the adapter holds these same
	 * instances.
	 */
	final synchronized void reloadThreads() {
		threadKeys.clear();
		threadKeys.addAll(MessageManager.getInstance().getThreadIds());
		threadMap.clear();
		threadMap.putAll(MessageManager.getInstance().getThreads());

		if (threadAdapter != null)
			threadAdapter.notifyDataSetChanged();
		else {
			threadAdapter = new ThreadListAdapter(getActivity(), threadKeys, threadMap);
			threadList.setAdapter(threadAdapter);
		}
	}

	@Override
	public void refresh() {
		// External refresh requests only update the header photo prompt; the thread list is not
		// reloaded.
		handler.sendEmptyMessage(msgRefreshHead);
	}

	@Override
	public void onItem(ApiResult result) {
		if (result != null) {
			// Only a status of "0" counts as a successful public account sync; other results are
			// ignored.
			if ("0".equals(result.getStatus())) {
				Log.e(AppConstants.TAG, "synPublicAccount:");
				markDataChanged();
			}
		}
	}

	@Override
	public void onDetail(String result) {

	}

	@Override
	public void onLabel(String result) {
		Log.e(AppConstants.TAG, "delPublicAccount:" + result);

		markDataChanged();
	}

	@Override
	public void onEntry(PublicAccount entry) {

	}

	@Override
	public void statusChanged(SIXmppMessage message) {
		// The list is marked changed only for sent messages whose status actually changed and
		// whose old status was draft or error. For example, a draft that moves to another status
		// qualifies, while a change between any other statuses does not.
		if (message.status != null
				&& message.status.ordinal() != message.oldStatus.ordinal()
				&& (message.sourceType != null
						&& message.sourceType.ordinal() == SIXmppMessage.SourceType.SEND_MESSAGE
								.ordinal() && (message.oldStatus
						.ordinal() == SIXmppMessage.SendStatus.STATUS_DRAFT
						.ordinal()
						|| message.oldStatus.ordinal() == SIXmppMessage.SendStatus.STATUS_ERROR
								.ordinal()))) {
			Log.e(AppConstants.TAG, "statusChanged:" + message.id);

			markDataChanged();

		}
	}

	@Override
	public void statusChanged(ArrayList<SIXmppMessage> result) {

	}

	@Override
	public void joinMember(String result, ArrayList<String> mems) {
		Log.e(AppConstants.TAG, "joinMember:" + result);

		markDataChanged();
	}

	@Override
	public void joinNewGroup(SIXmppGroupInfo group) {
		markDataChanged();
	}

	@Override
	public void leaveGroup(String groupJID, String groupName) {
		Log.e(AppConstants.TAG, "leaveGroup:" + groupJID);

		markDataChanged();
	}

	@Override
	public void removeMember(String groupJID, String groupName) {
		Log.e(AppConstants.TAG, "removeMember:" + groupJID);

		markDataChanged();

	}

	@Override
	public void updGroupName(String groupJID, String groupName) {
		Log.e(AppConstants.TAG, "updGroupName:" + groupJID);
		markDataChanged();
	}

	@Override
	public void updRoleType(String groupJID, String username, SIXmppGroupInfo.RoleType roleType) {

	}

	@Override
	public void onThreadChanged(String threadId) {

		Log.e(AppConstants.TAG, "onDataChanged:" + threadId);

		// When a current config exists, the operator label is updated right away on the calling
		// thread. The list reload itself waits for RefreshThread.
		SourceDynamic currentConfig = threadStore.getCurrentConfig();
		if (currentConfig != null)
			threadList.updateOperator(getActivity(), false, currentConfig.operator);

		newMessageFlag.set(true);
		markDataChanged();
	}

	/**
	 * Assumes the loading icon's drawable is an AnimationDrawable. Any other drawable type would
	 * make this cast fail.
	 */
	public void showLoading() {
		loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
		loadingAnimation.start();
		loadingIcon.setVisibility(View.VISIBLE);
	}

	public void hideLoading2() {
		loadingIcon.setVisibility(View.GONE);
		loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
		loadingAnimation.stop();
	}

	@Override
	public void onStateChanged(String id, String state) {
		markDataChanged();
	}

	@Override
	public void onItemChanged(String id) {
		markDataChanged();
	}

	@Override
	public void onListChanged() {
		markDataChanged();
	}

	@Override
	public void endConf(String roomId) {
		markDataChanged();
	}

	@Override
	public void initConf(ArrayList<SIXmppVideoConfInfo> result) {
		markDataChanged();
	}

	@Override
	public void startConf(String chairman, String roomId) {
		markDataChanged();
	}

	@Override
	public void updConf(SIXmppVideoConfInfo info) {

	}

	@Override
	public void queryMember(String result) {
		Log.e(AppConstants.TAG, "queryMember:" + result);

		markDataChanged();
	}

	class PlayerStateReceiver extends BroadcastReceiver {

		/**
		 * Only "playing" shows the music bar with the current song and singer. The other four
		 * registered actions all hide it.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("buffering".equals(intent.getAction()))
				handler.sendEmptyMessage(msgHidePlay);
			else if ("error".equals(intent.getAction()))
				handler.sendEmptyMessage(msgHidePlay);
			else if ("playing".equals(intent.getAction()))
				handler.sendEmptyMessage(msgPlaying);
			else if ("stoped".equals(intent.getAction()))
				handler.sendEmptyMessage(msgHidePlay);
			else if ("preparing".equals(intent.getAction()))
				handler.sendEmptyMessage(msgHidePlay);
		}

	}

	/**
	 * The encrypted info extra is passed on only when non-empty. A non-empty video room id joins
	 * that conference, using the id for both arguments.
	 */
	private void handleIncomingIntent() {
		String encryptInfo = "";
		if (getActivity().getIntent().hasExtra("encryptInfo"))
			encryptInfo = getActivity().getIntent().getStringExtra("encryptInfo");
		System.out.println("encryptInfo ===   " + encryptInfo);
		if (!TextUtils.isEmpty(encryptInfo)) {
			BroadcastHelper.handleEncryptInfo(encryptInfo);
		}

		String roomid = "";
		if (getActivity().getIntent().hasExtra("video_conf_roomid"))
			roomid = getActivity().getIntent().getStringExtra(
					"video_conf_roomid");
		if (!TextUtils.isEmpty(roomid)) {
			videoConfHelper.joinConf(roomid, roomid);
		}
	}
	
	/**
	 * Cheap and safe to call from any listener thread. The actual reload is coalesced by
	 * RefreshThread.
	 */
	private void markDataChanged() {
		dataChangedFlag.set(true);
	}
	
	class RefreshThread extends Thread {
		@Override
		public void run() {
			// Each pass checks the flag, posts at most one reload, and then sleeps 2000 ms. Many
			// callbacks within one sleep therefore produce one reload.
			while (!threadStopped) {
				if (dataChangedFlag.get()) {
					long now = System.currentTimeMillis();
					// Because the loop sleeps 2000 ms between passes, this 1000 ms gap normally
					// holds whenever the flag is set.
					if (now - lastRefreshTime >= 1000L) {
						lastRefreshTime = now;
						dataChangedFlag.set(false);
						handler.sendEmptyMessage(msgRefreshThreads);
						if (newMessageFlag.get()) {
							Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
							BroadcastHelper.send(MyApplication.getInstance(), intent);
							newMessageFlag.set(false);
						}
					}
				} else {
					// While idle, the timestamp tracks the current time, so the gap is measured
					// from the last quiet pass and not from an old reload.
					lastRefreshTime = System.currentTimeMillis();
				}
				try {
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					// An interrupt from onDestroy ends this thread's loop.
					return;
				}
			}
		}
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State cstate,
			String message) {
		// Linphone calls this off the UI thread, so the bar update is posted to the handler.
		handler.sendEmptyMessage(msgInCallLayout);
	}
	private void refreshInCallBar(){
		// getLc is probed first. If it throws, for example because there is no core, the bar is
		// hidden and nothing else is read.
		try {
			LinphoneManager.getLc();
		} catch (Exception e) {
			incallStatusBar.hide();
			return;
		}
		if(LinphoneManager.getLc().getCallsNb() == 0){
			incallStatusBar.hide();
		}else{
			// Only the first call in the core's list decides the bar. Directions are compared by
			// their string forms.
			org.linphone.core.LinphoneCall linphoneCall = LinphoneManager.getLc().getCalls()[0];
			String username = linphoneCall.getCallLog().getTo().getUserName();
			org.linphone.core.LinphoneCall.State state = linphoneCall.getState();
			if(CallDirection.Incoming.toString().equals(linphoneCall.getDirection().toString())){
				if(state == LinphoneCall.State.Idle){
					incallStatusBar.hide();
				}else{
					incallStatusBar.show();
				}
			}else if(CallDirection.Outgoing.toString().equals(linphoneCall.getDirection().toString())){
				// For outgoing calls whose username starts with "1*", "2*" or "3*", the bar keeps
				// its current visibility. Other outgoing calls follow the same Idle rule as
				// incoming ones.
				if((username.startsWith("1*")
						|| username.startsWith("2*")
								|| username.startsWith("3*"))){
					
				}else if(state == LinphoneCall.State.Idle){
					incallStatusBar.hide();
				}else{
					incallStatusBar.show();
				}
			}
		}
		
	}
}
