/*
 * Shows the signed-in user's conversation list and keeps it current from XMPP connection, group,
 * intercom, send-status and video-conference callbacks, MessageManager thread changes and
 * MyApplication notifications. Most of those callbacks only raise the static sUpdateFlag through
 * markDataChanged. Within this class the list is rebuilt only inside UiHandler: MSG_REFRESH and
 * MSG_MUSIC_REFRESH, and MSG_LIST once an adapter exists, copy MessageManager's threads into
 * threadIds and threadMap before notifying ThreadListAdapter. onCreate sends a user with no stored
 * username to LoginActivity; otherwise it registers listeners and receivers, builds the views, may
 * start a weekly cache cleanup and then starts a MessagePollThread built with this activity, and
 * onDestroy interrupts that thread and removes its registrations. Static accessors at the end let
 * outside helper classes read and drive the activity's private state.
 */
package com.ralreno.oncon.app.im.ui;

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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ConsummationInfoActivity;
import com.ralreno.oncon.activity.LoginActivity;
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
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.music.ShowMusicActivity;
import com.ralreno.oncon.widget.SearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.SourceDynamic;
import unnamed.StringStore;
import unnamed.MessageNotifier;
import unnamed.ChatSession;
import unnamed.XmppManager;
import unnamed.MessageManager;
import unnamed.ShareIntentParser;
import unnamed.OfflineMessageLoader;
import unnamed.MessagePollThread;
import unnamed.ImListener;
import unnamed.ItemClickListener;
import unnamed.ListRefreshListener;
import unnamed.IMListDismissListener;
import unnamed.IMListRetainMsgListener;
import unnamed.IMListSyncClickListener;
import unnamed.IMListHideLayoutTask;
import unnamed.IMListRefreshClickListener;
import unnamed.TimezoneReceiver;
import unnamed.IMListContextMenuTask;
import unnamed.IMListHideProgressTask;
import unnamed.ThreadListAdapter;
import unnamed.TimeFormatter;
import unnamed.CallHelper;
import unnamed.BroadcastHelper;
import unnamed.ContactManager;
import unnamed.MoreAppLauncher;
import unnamed.DisplayNameResolver;
import unnamed.KeyValueStore;
import unnamed.PublicAccountManager;
import unnamed.AccountManager;
import unnamed.PublicAccount;
import unnamed.ListItem;
import unnamed.MemberDao;
import unnamed.Refreshable;
import unnamed.Logger;
import unnamed.Listener;
import unnamed.FriendCircleConstants;
import unnamed.ActivityCollector;
import unnamed.ApiResult;
import unnamed.TopCenterPopup;
import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.AppConstants;
import unnamed.DateUtils;
import unnamed.FileUtil2;
import unnamed.StringUtils2;

/**
 * Implements many listener interfaces so that a single instance can be registered with
 * XmppManager's connection and group manager, MessageManager and MyApplication as the listener for
 * all of them.
 */
public class IMListActivity extends BaseActivity implements  MessageManager.ThreadListener,
        Refreshable, Logger, Listener, SIXmppConnectionListener, SIXmppGroupManagerListener, SIXmppIntercomManageListener,
        View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, SIXmppSendMessageListener, SIXmppVideoConfListener {

    /**
     * Static, so it is shared by every instance. markDataChanged sets it from the callbacks, and
     * getDataChangedFlag hands it out.
     */
    private static AtomicBoolean sUpdateFlag = new AtomicBoolean( false );
    /**
     * Set only by onThreadChanged, alongside sUpdateFlag, and handed out by getNeedRefreshFlag;
     * nothing in this class clears either flag.
     */
    private static AtomicBoolean sDataChangedFlag = new AtomicBoolean( false );
    /**
     * Set at construction, replaceable through setStartTime and read back through getStartTime.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Makes the interrupt in onDestroy run once; isDestroyed exposes it outside the class.
     */
    private boolean destroyed = false;
    /**
     * Built when the activity is constructed but started only at the end of onCreate, after the
     * login check passes; onDestroy interrupts it.
     */
    private Thread refreshThread = new MessagePollThread(this);
    private IMListView listView = null;// 会话列表视图
    private RelativeLayout titleLayout;//标题所在布局
    private TextView titleText;//标题文字视图
    /**
     * Ordered chat ids that the list shows. This object and threadMap are the two objects passed
     * to ThreadListAdapter, which is why syncThreadData refills them in place instead of replacing
     * them.
     */
    private ArrayList<String> threadIds = new ArrayList<String>();// 消息分组
    /**
     * Maps each chat id in threadIds to its session; onItemClick looks up the tapped row's session
     * here.
     */
    private HashMap<String, ChatSession> threadMap = new HashMap<String, ChatSession>();// 消息列表信息
    /**
     * Supplies the current notice config whose operator text is passed to listView.setNotice.
     */
    private MoreAppLauncher chatCache = null;
    private String keyword = "";
    private RelativeLayout headLayout;
    // 提示无网络布局
    private RelativeLayout warningLayout;
    MemberDao userInfoHelper;
    KeyValueStore contactHelper;
    PublicAccountManager groupHelper;
    CallHelper videoConfHelper;
    private BroadcastReceiver timezoneReceiver = new TimezoneReceiver(this);
    private ThreadListAdapter adapter;
    /**
     * Message codes for uiHandler. As final int fields with constant initialisers they are
     * constant expressions, so UiHandler's switch can use them as case labels; the music bar
     * (2001, 2002) and the loading indicator (3001, 3002) use raw numbers instead.
     */
    private final int MSG_REFRESH = 0;
    private final int MSG_CONNECTION = 1;
    private final int MSG_LIST = 2;
    private final int MSG_HEARTBEAT = 4;
    private final int MSG_TITLE = 5;
    private final int MSG_MUSIC_REFRESH = 6;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    private RelativeLayout musicLayout;
    private TextView musicSongName;
    private TextView musicSinger;
    public AlertDialog cleanDialog;

    /**
     * Created at field initialisation with no Looper argument, so it posts to the thread that
     * constructs the activity; the player receiver and loginStatusChanged route their view changes
     * through it.
     */
    private UiHandler uiHandler = new UiHandler();
    private TopCenterPopup popupAdapter;
    private SearchBar searchBar;
    /**
     * Incremented for every context menu that is built, so each menu's delete item gets a new
     * group id.
     */
    private int menuGroupId = 0;

    /**
     * The helpers are created before the login check, so they exist even on the path that finishes
     * at once. An empty username sends the user to LoginActivity and skips every listener, view
     * and thread setup below, so on that path the views are never looked up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactHelper = new KeyValueStore( this );
        groupHelper = new PublicAccountManager( this );
        videoConfHelper = new CallHelper(this);
        chatCache = new MoreAppLauncher(this);
        userInfoHelper = new MemberDao( AccountManager.getInstance().getUsername() );
        // Registered before the login check, so this happens even when the activity finishes at
        // once. onDestroy() unregisters this receiver.
        registerPlayerReceiver();

        String username = AccountManager.getInstance().getUsername();
        if (TextUtils.isEmpty(username)) {
            startActivity(new Intent(IMListActivity.this, LoginActivity.class));
            finish();
        } else {
            XmppManager.getInstance().getConnection().addConnectionListener(this);
            MessageManager.getInstance().addThreadListener(this);
            XmppManager.getInstance().getConnection().addSendMessageListener(this);
            XmppManager.getInstance().getConnection().addVideoConfListener(this);
            // These three string keys name MyApplication listener channels; onDestroy removes this
            // activity from the same three.
            MyApplication.getInstance().addListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
            MyApplication.getInstance().addListener( "LISTENER_PUBLIC_ACCOUNT_SYN", this );
            MyApplication.getInstance().addListener( "LISTENER_FC_NOTI", this );

            // initPopupMenu looks up a title view that exists only after initViews calls
            // setContentView. checkCacheCleanup may show cleanDialog, which initViews creates.
            initViews();
            initPopupMenu();
            registerTimezoneReceiver();
            handleIntentExtras();
            checkCacheCleanup();

            // Started last, after the title and list messages have been queued.
            refreshThread.start();
        }
    }

    public IMListActivity() {
        super();
    }

    /**
     * Kept so onDestroy can unregister it; it is null after that, which stops a second unregister.
     */
    private PlayerStateReceiver playerStateReceiver;

    /**
     * Listens for five player state actions; PlayerStateReceiver maps them to the music bar
     * messages 2001 and 2002.
     */
    private void registerPlayerReceiver(){
        PlayerStateReceiver mPlayerStateReceiver = new PlayerStateReceiver();
        playerStateReceiver = mPlayerStateReceiver;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("buffering");
        mFilter.addAction("error");
        mFilter.addAction("playing");
        mFilter.addAction("stoped");
        mFilter.addAction("preparing");
        registerReceiver(mPlayerStateReceiver, mFilter);
    }
    /**
     * 监听时区变化
     */
    private void registerTimezoneReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timezoneReceiver, intentFilter);
    }

    /**
     * Finds the views, wires the list callbacks and builds cleanDialog. The title and list are not
     * filled here but through MSG_TITLE and MSG_LIST, which uiHandler handles only after the
     * current UI-thread work, onCreate included, has finished.
     */
    private void initViews() {
        setContentView(R.layout.app_im_thread_list);

        titleLayout = (RelativeLayout) findViewById(R.id.im_thread_list__layout_title_fl);

        titleText = (TextView) findViewById(R.id.common_title_TV_center);

        loadingImage = (ImageView) findViewById(R.id.im_thread_list__layout_title_loading);

        // The list view holds the pull-to-refresh callback and the search bar used by
        // initSearchBar, so it has to be found before initSearchBar runs.
        listView = (IMListView) findViewById(R.id.im_thread_list_DLL);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new ListRefreshListener(this));

        headLayout = (RelativeLayout) findViewById(R.id.im_thread_list__Layout_head);

        // Warning提示窗口
        warningLayout = (RelativeLayout) findViewById(R.id.im_thread_list__Layout_warning);

        initSearchBar();
        // These two registrations sit here rather than with the others in onCreate; onDestroy
        // removes both when XmppManager reports it is initialised.
        XmppManager.getInstance().getGroupManager().addGroupManagerListener(this);
        XmppManager.getInstance().getConnection().addIntercomManageListener(this);
        uiHandler.sendEmptyMessage(MSG_TITLE);
        uiHandler.sendEmptyMessage(MSG_LIST);

        musicLayout = (RelativeLayout) findViewById(R.id.im_thread_list__music);
        musicSongName = (TextView) findViewById(R.id.im_thread_list_music_songname);
        musicSinger = (TextView) findViewById(R.id.im_thread_list_music_singer);

        // Built once and shown by checkCacheCleanup when the message count is too high; each of
        // its three buttons hands this activity to its listener.
        cleanDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.retain_msg)
                .setMessage(R.string.garbage_much)
                .setPositiveButton(R.string.clean, new IMListSyncClickListener(this))
                .setNeutralButton(R.string.setting, new IMListRetainMsgListener(this))
                .setNegativeButton(R.string.cancel, new IMListDismissListener(this)).create();

        // The tip is shown only while the preference allows it, and IMListHideLayoutTask is posted
        // with it to run after 4000 ms. Tapping the tip in onClick hides it and turns the
        // preference off.
        if( MyApplication.getInstance().preferences.isShowCreateGroupTip() ){
            RelativeLayout tip = (RelativeLayout) findViewById(R.id.im_create_group_tip);
            tip.setVisibility(View.VISIBLE);
            // A new Handler on this thread, separate from uiHandler, carries only this delayed
            // task.
            Handler handler=new Handler();
            handler.postDelayed(new IMListHideLayoutTask(this,tip), 4000);
        }

    }

    /**
     * Shared click listener for the title popup; initPopupMenu sets it on the popup.
     */
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Builds the title popup's four entries from string resources. The order in which they are
     * added fixes the positions that the click listener receives.
     */
    private void initPopupMenu(){
        java.util.ArrayList<ListItem> menuList = new java.util.ArrayList<ListItem>();

        ListItem item = new ListItem();
        item.title = getResources().getString(R.string.imlist_all);
        menuList.add(item);

        item = new ListItem();
        // The second entry's text is formatted with "@" as its argument.
        item.title = getResources().getString(R.string.imlist_toi,"@");
        menuList.add(item);

        item = new ListItem();
        item.title = getResources().getString(R.string.imlist_discusstoi);
        menuList.add(item);

        item = new ListItem();
        item.title = getResources().getString(R.string.imlist_groupinfo);
        menuList.add(item);

        popupAdapter = new TopCenterPopup(this);
        popupAdapter.addItems(menuList);
        ImageView imgMenu=(ImageView)findViewById( R.id.common_title_IV_center );
        imgMenu.setVisibility( View.GONE );
        popupAdapter.setItemClickListener(itemClickListener);
    }

    /**
     * Reuses the search bar that belongs to the list view. The text input stays hidden and only
     * the clickable strip is shown, and that strip's listener receives this activity.
     */
    private void initSearchBar(){
        searchBar = listView.searchBar;
        searchBar.inputLayout.setVisibility(View.GONE);
        searchBar.clickLayout.setVisibility(View.VISIBLE);
        searchBar.clickLayout.setOnClickListener(new IMListRefreshClickListener(this));
    }

    /**
     * Hides the title bar while the search screen is open and suppresses the transition animation;
     * request code 999 lets onActivityResult restore the title.
     */
    private void openContactSearch(){
        titleLayout.setVisibility(View.GONE);
        startActivityForResult(new Intent(IMListActivity.this, ContactSearchActivity.class), 999);
        overridePendingTransition(0,0);
    }

    /**
     * Restores the title for request 999 whatever the result code, so a cancelled search also
     * brings it back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                titleLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The last clean time is stored as a string of epoch milliseconds, and an empty value counts
     * as 0, so a first run always qualifies. Example: a clean eight days ago gives 691,200,000 ms,
     * which is above the 604,800,000 ms weekly limit, so the timestamp is renewed and either the
     * dialog or a ClearCacheTask follows.
     */
    private void checkCacheCleanup(){
        String lastCleanTimeStr = AccountManager.getInstance().getLastCleanTime();
        String cleanModel = AccountManager.getInstance().getCleanMode();
        long nowL = System.currentTimeMillis();
        long lastCleanTimeL = 0;
        if (!TextUtils.isEmpty(lastCleanTimeStr)) {
            lastCleanTimeL = Long.valueOf(lastCleanTimeStr);
        }
        // 超过一周自动清理
        if ((nowL-lastCleanTimeL) > 1000 * 60 * 60 * 24 * 7L) {
            // The new time is saved before any cleanup starts, so a dismissed dialog or a failed
            // task still waits another week.
            AccountManager.getInstance().setLastCleanTime(String.valueOf(nowL));

            // 消息大于1w直接提示清理
            if(10000 < MessageManager.getInstance().getAllThreadsMessageCount()) {
                cleanDialog.show();
            }else{
                // No stored mode cleans as mode "3". Modes "1" and "3" pass through unchanged, and
                // any other stored mode starts no task at all.
                if (TextUtils.isEmpty(cleanModel)) {
                    new ClearCacheTask().execute("3");
                } else {
                    if ("1".equals(cleanModel)) {
                        new ClearCacheTask().execute("1");
                    } else if ("3".equals(cleanModel)) {
                        new ClearCacheTask().execute("3");
                    }
                }
            }
        }
    }

    /**
     * Back goes through BroadcastHelper.backToHome instead of closing the activity, and the camera
     * key is swallowed. Every other key returns false without calling super, so it is reported as
     * unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                BroadcastHelper.backToHome(this);
                break;
            case KeyEvent.KEYCODE_CAMERA:
                // consumed without further action
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * Teardown order: stop the polling thread, remove the listeners from the managers that report
     * being initialised, leave the MyApplication channels, unregister the player receiver, call
     * super, and last unregister the timezone receiver inside a catch.
     */
    @Override
    protected void onDestroy() {
        if (!destroyed) {
            destroyed = true;
            // Interruption is the only stop signal given to the thread here; isDestroyed exposes
            // the flag set just above.
            if ( null != refreshThread && !refreshThread.isInterrupted()) {
                refreshThread.interrupt();
            }
        }
        // The isInitialized checks skip listener removal when the manager reports it was never set
        // up.
        if ( XmppManager.isInitialized() ) {
            XmppManager.getInstance().getGroupManager().removeGroupManagerListener(this);
            XmppManager.getInstance().getConnection().removeIntercomManageListener(this);
            XmppManager.getInstance().getConnection().removeSendMessageListener(this);
            XmppManager.getInstance().getConnection().removeVideoConfListener(this);
            ListenerManager.getInstance().removeConnectionListener(this);
        }
        if ( MessageManager.isInitialized() ) {
            MessageManager.getInstance().removeThreadListener(this);
        }
        MyApplication.getInstance().removeListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
        MyApplication.getInstance().removeListener( "LISTENER_PUBLIC_ACCOUNT_SYN", this );
        MyApplication.getInstance().removeListener( "LISTENER_FC_NOTI", this );

        // Always registered in onCreate, so this is non-null on both the login and redirect paths
        // until it is cleared here.
        if (playerStateReceiver != null) {
            unregisterReceiver(playerStateReceiver);
            playerStateReceiver = null;
        }

        super.onDestroy();

        if (timezoneReceiver != null) {
            try {
                unregisterReceiver(timezoneReceiver);
            } catch (IllegalArgumentException e) {
                // the receiver is only registered after a successful login check
            }
        }
    }

    /**
     * Runs each time the screen is shown. It broadcasts ONCON_IM_RECVNEWMSG, queues a heartbeat
     * wake-up, and refreshes the notice line from chatCache, using an empty string when there is
     * no config. It then queues MSG_MUSIC_REFRESH, which also rebuilds the list, and logs two
     * analytics events.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
        BroadcastHelper.sendBroadcast( MyApplication.getInstance(), intent);
        uiHandler.sendEmptyMessage(MSG_HEARTBEAT);
        SourceDynamic msg = chatCache.getCurrentConfig();
        if (msg != null) {
            listView.setNotice(this, false, msg.operator);
        } else {
            listView.setNotice(this, false, "");
        }
        uiHandler.sendEmptyMessage(MSG_MUSIC_REFRESH);

        Analytics.onEvent(EventIds.IM_LIST_EVENT);
        Analytics.onContextEvent(getApplicationContext(), EventIds.IM_LIST_PAGE, null, null);
    }

    /**
     * Each context menu holds one delete item with id 0 in a fresh group; onContextItemSelected
     * matches on that id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        menu.add(menuGroupId++, 0, 0, getString(R.string.delete));

    }

    /**
     * The delete runs on a new thread through IMListContextMenuTask with the selected item, so
     * this returns true at once; other ids fall back to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean flag = true;
        // 得到当前被选中的item信息
        switch (item.getItemId()) {
            case 0:
                Thread thread = new Thread(new IMListContextMenuTask(this, item));
                thread.start();
                break;

            default:
                flag = super.onContextItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Ignores the status argument. MSG_CONNECTION makes the handler read the current status from
     * the connection on the handler's thread, and a status of 0 there also starts the offline
     * message load.
     */
    @Override
    public void loginStatusChanged(int status) {
        uiHandler.sendEmptyMessage(MSG_CONNECTION);

    }

    /**
     * Sets the warning bar and title for status codes 0, 1 and 2; other codes leave both
     * unchanged. Only status 0 with flag true starts OfflineMessageLoader on a new thread.
     * MSG_CONNECTION passes true and MSG_LIST passes false, so building the list never starts that
     * load.
     */
    private void updateNetworkState(int status, boolean flag) {
        String title = getResources().getString(R.string.message);
        // 控制联网窗口
        String warning = "(" + getString(R.string.im_warning_network_reconnect) + ")";
        switch (status) {
            case 0:
                warningLayout.setVisibility(View.GONE);
                titleText.setText(title);
                if (flag) {
                    // The loader's callback is an ImListener built with this activity.
                    Thread thread = new Thread(new OfflineMessageLoader(new ImListener(this)));
                    thread.start();
                }
                break;

            // Status 2 keeps the warning bar hidden and appends the parenthesised reconnect string
            // to the message title.
            case 2:
                warningLayout.setVisibility(View.GONE);
                titleText.setText(title + warning);
                break;

            // Only status 1 shows the warning bar, and tapping the bar triggers the heartbeat
            // wake-up in onClick.
            case 1:
                warningLayout.setVisibility(View.VISIBLE);
                titleText.setText(title);
                break;

            default:
                break;
        }
    }



    /**
     * Runs on the main thread when the player broadcasts. "playing" posts 2001 to fill and show
     * the music bar, and the other four registered actions post 2002 to hide it, so every music
     * bar change happens inside UiHandler.
     */
    class PlayerStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if("buffering".equals(intent.getAction())){
                getUiHandler(IMListActivity.this).sendEmptyMessage(2002);
            }else if("error".equals(intent.getAction())){
                getUiHandler(IMListActivity.this).sendEmptyMessage(2002);
            }else if("playing".equals(intent.getAction())){
                getUiHandler(IMListActivity.this).sendEmptyMessage(2001);
            }else if("stoped".equals(intent.getAction())){
                getUiHandler(IMListActivity.this).sendEmptyMessage(2002);
            }else if("preparing".equals(intent.getAction())){
                getUiHandler(IMListActivity.this).sendEmptyMessage(2002);
            }
        }

    }

    /**
     * The intercom and group callbacks below only log and raise the update flag. The list itself
     * stays unchanged until a handler message rebuilds it.
     */
    @Override
    public void destoryIntercom(SIXmppThreadInfo threadInfo) {
        Log.e(AppConstants.TAG, "destoryIntercom:" + threadInfo.username);
        markDataChanged();
    }

    @Override
    public void initIntercom(List<SIXmppThreadInfo> threadInfoList) {
        // A null list is logged as a count of 0.
        Log.e(AppConstants.TAG, "initIntercom:" + (threadInfoList == null ? 0 : threadInfoList.size()));
        markDataChanged();
    }

    @Override
    public void newIntercom(SIXmppThreadInfo threadInfo, SIXmppMessage msg) {
        Log.e(AppConstants.TAG, "newIntercom:" + threadInfo.username);
        markDataChanged();
    }

    @Override
    public void updIntercomMems(SIXmppThreadInfo threadInfo) {
        Log.e(AppConstants.TAG, "updIntercomMems:" + threadInfo.username);
        markDataChanged();
    }

    /**
     * Dispatches taps on the title, tip, music bar and warning bar by view id after the superclass
     * has handled the click; any id not listed does nothing here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.common_title_TV_right) {
            Intent intent = new Intent(this, ContactMsgCenterActivity.class);
            intent.putExtra("launch", 2);
            startActivity(intent);
        } else if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_center_linear) {
            // the title itself has no action
        } else if (id == R.id.im_thread_list_Button_sethead) {
            startActivity(new Intent(this, ConsummationInfoActivity.class));
        } else if (id == R.id.im_thread_list__Layout_warning) {
            // 提示网络异常唤醒心跳机制
            if ( !StringUtils2.isEmpty( AccountManager.getInstance().getPassword() ) ) {
                SIXmppAccout account = XmppManager.getInstance().getAccount();
                if (StringUtils2.isEmpty(account.getUsername())) {
                    XmppManager.getInstance().configureAccount();
                }
                MessageNotifier.getInstance();
                MessageManager.getInstance();
                StringStore.getInstance();
                XmppManager.getInstance().getConnection().wakeupHeartBeat(account);
            }
            uiHandler.sendEmptyMessage(MSG_CONNECTION);
        } else if (id == R.id.im_thread_list__music) {
            startActivity(new Intent(this, ShowMusicActivity.class));
        } else if (id == R.id.im_create_group_message_tip) {
            // Hiding the tip also stores the preference, so initViews will not show it again.
            RelativeLayout tip = (RelativeLayout) findViewById(R.id.im_create_group_tip);
            tip.setVisibility(View.GONE);
            MyApplication.getInstance().preferences.setShowCreateGroupTip(false);
        }
    }

    @Override
    public void joinMember(String room, ArrayList<String> memName) {
        Log.e(AppConstants.TAG, "joinMember:" + room);
        markDataChanged();
    }

    /**
     * Joining a new group does not mark the list as changed.
     */
    @Override
    public void joinNewGroup(SIXmppGroupInfo groupInfo) {
    }

    @Override
    public void leaveGroup(String room, String memName) {
        Log.e(AppConstants.TAG, "leaveGroup:" + room);
        markDataChanged();
    }

    @Override
    public void removeMember(String room, String memName) {
        Log.e(AppConstants.TAG, "removeMember:" + room);
        markDataChanged();
    }

    @Override
    public void updGroupName(String room, String subject) {
        Log.e(AppConstants.TAG, "updGroupName:" + room);
        markDataChanged();
    }

    /**
     * This is the only callback that sets both static flags. It also refreshes the notice line
     * directly when chatCache has a config and leaves it unchanged otherwise, whereas onResume
     * clears it in that case.
     */
    @Override
    public void onThreadChanged(String threadId) {
        Log.e(AppConstants.TAG, "onDataChanged:" + threadId);
        SourceDynamic msg = chatCache.getCurrentConfig();
        if (msg != null) {
            listView.setNotice(this, false, msg.operator);
        }
        sDataChangedFlag.set(true);
        markDataChanged();
    }

    /**
     * Opens the conversation screen for the tapped row and passes the row's chat id as "data"; the
     * screen chosen depends on the session type. A P2P chat whose id equals
     * DisplayNameResolver.messageCenterNumber4 opens the system message screen instead, and types
     * other than P2P, GROUP and BATCH do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by the header
        int index = position - 1;
        // This indexes this screen's copies, which match the rows the adapter shows.
        if (MessageManager.getInstance().getThreads() != null) {
            // Example: the first conversation row has position 1, which gives index 0 and so the
            // session for threadIds.get(0).
            ChatSession session = threadMap.get(threadIds.get(index));
            switch (session.getType()) {
                case P2P: {
                    if (DisplayNameResolver.messageCenterNumber4.equals(session.getChatId())) {
                        Intent intent = new Intent(this, IMSysMessageListActivity.class);
                        intent.putExtra("data", session.getChatId());
                        startActivity(intent);
                        // This break leaves the switch, so the system-message chat never opens
                        // IMMessageListActivity.
                        break;
                    }
                    Intent intent = new Intent(this, IMMessageListActivity.class);
                    intent.putExtra("data", session.getChatId());
                    startActivity(intent);
                    break;
                }
                case GROUP: {
                    Intent intent = new Intent(this, IMGroupMessageListActivity.class);
                    intent.putExtra("data", session.getChatId());
                    startActivity(intent);
                    break;
                }
                case BATCH: {
                    Intent intent = new Intent(this, IMBatchMessageListActivity.class);
                    intent.putExtra("data", session.getChatId());
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Deletes old messages and cached files on a worker thread. Type "1" uses one month ago as the
     * cutoff and "3" uses three months ago; any other value clears all messages and deletes the
     * four directories outright. Errors are only printed, and the progress dialog is hidden in
     * finally whatever happened.
     */
    public class ClearCacheTask extends AsyncTask<String, Integer, String> {
        /**
         * Public handle on the enclosing activity; IMListHideProgressTask below receives the task
         * itself, not the activity.
         */
        public final IMListActivity activity = IMListActivity.this;

        String cacheType = "";

        protected String doInBackground(String... tempType) {
            // Only the first argument is read; every execute call in this class passes exactly one
            // value.
            cacheType = tempType[0];
            try {
                if ("1".equals(cacheType)) {
                    MessageManager.getInstance().clearThreadsBefore(TimeFormatter.oneMonthAgo());
                } else if ("3".equals(cacheType)) {
                    MessageManager.getInstance().clearThreadsBefore(TimeFormatter.threeMonthsAgo());
                } else {
                    MessageManager.getInstance().clearAllMessages();
                }
                // Notifications are cleared and the four conversation screens are finished after
                // the database step, so none of them stays open on messages that were just
                // removed.
                MessageNotifier.getInstance().clearAll();
                MyApplication.getInstance().activityStack.finishActivity(IMMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMGroupMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMBatchMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMSysMessageListActivity.class);
                String localFilePath;
                // The cache root is the app's internal files dir plus "oncon/" when external
                // storage is not mounted, and "<external storage>/<package name>/oncon/"
                // otherwise.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    localFilePath = IMListActivity.this.getFilesDir().getAbsolutePath() + File.separator + "oncon" + File.separator;
                } else {
                    localFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + IMListActivity.this.getPackageName() + File.separator + "oncon" + File.separator;
                }
                // Each branch applies the same treatment to the two thumbnail dirs, the local
                // cache root and the friend-circle cache, and skips any of them that does not
                // exist.
                if ("1".equals(cacheType)) {
                    File dir = new File(ShareIntentParser.thumb0Dir);
                    if (dir.exists()) {
                        FileUtil2.deleteOlderThan(dir, Long.valueOf(TimeFormatter.oneMonthAgo()));
                    }
                    dir = new File(ShareIntentParser.thumb1Dir);
                    if (dir.exists()) {
                        FileUtil2.deleteOlderThan(dir, Long.valueOf(TimeFormatter.oneMonthAgo()));
                    }
                    dir = new File(localFilePath);
                    if (dir.exists()) {
                        FileUtil2.deleteOlderThan(dir, Long.valueOf(TimeFormatter.oneMonthAgo()));
                    }
                    dir = new File(FriendCircleConstants.CACHE_DIR);
                    if (dir.exists()) {
                        FileUtil2.deleteOlderThan(dir, Long.valueOf(TimeFormatter.oneMonthAgo()));
                    }
                } else if ("3".equals(cacheType)) {
                    File dir = new File(ShareIntentParser.thumb0Dir);
                    if (dir.exists()) {
                        FileUtil2.deleteOlderThan(dir, Long.valueOf(TimeFormatter.threeMonthsAgo()));
                    }
                    dir = new File(ShareIntentParser.thumb1Dir);
                    if (dir.exists()) {
                        FileUtil2.deleteOlderThan(dir, Long.valueOf(TimeFormatter.threeMonthsAgo()));
                    }
                    dir = new File(localFilePath);
                    if (dir.exists()) {
                        FileUtil2.deleteOlderThan(dir, Long.valueOf(TimeFormatter.threeMonthsAgo()));
                    }
                    dir = new File(FriendCircleConstants.CACHE_DIR);
                    if (dir.exists()) {
                        FileUtil2.deleteOlderThan(dir, Long.valueOf(TimeFormatter.threeMonthsAgo()));
                    }
                } else {
                    File dir = new File(ShareIntentParser.thumb0Dir);
                    if (dir.exists()) {
                        FileUtil2.deleteAll(dir);
                    }
                    dir = new File(ShareIntentParser.thumb1Dir);
                    if (dir.exists()) {
                        FileUtil2.deleteAll(dir);
                    }
                    dir = new File(localFilePath);
                    if (dir.exists()) {
                        FileUtil2.deleteAll(dir);
                    }
                    dir = new File(FriendCircleConstants.CACHE_DIR);
                    if (dir.exists()) {
                        FileUtil2.deleteAll(dir);
                    }
                }

            } catch (Exception var) {
                var.printStackTrace();
            } finally {
                try {
                    // The dialog is hidden both here, on the worker thread, and through a
                    // UI-thread task; an exception from these calls is printed and not rethrown.
                    hideProgressDialog();
                    runOnUiThread(new IMListHideProgressTask(this));
                } catch (Exception var) {
                    var.printStackTrace();
                }
            }
            // The result goes unused, since onPostExecute is empty.
            return "";
        }

        protected void onProgressUpdate(Integer... size) {
        }

        protected void onPostExecute(String result) {
        }
    }


    /**
     * Marks the list changed only for a non-null result whose status is "0"; other results are
     * ignored.
     */
    @Override
    public void onItem( ApiResult item ) {
        if(null != item && "0".equals(item.getStatus())){
            Log.e(AppConstants.TAG, "synPublicAccount:");
            markDataChanged();
        }

    }

    @Override
    public void onDetail( String chatId ) {

    }

    /**
     * Any label marks the list changed; its value is not checked.
     */
    @Override
    public void onLabel( String label ) {
        Log.e(AppConstants.TAG, "delPublicAccount:"+label);
        markDataChanged();
    }

    @Override
    public void onEntry( PublicAccount item ) {

    }

    /**
     * Marks the list changed only for a sent message whose status actually changed away from draft
     * or error, with enum values compared by ordinal. Example: a sent message going from
     * STATUS_ERROR to another status marks it; a received message, or one whose old status was
     * neither draft nor error, does not.
     */
    @Override
    public void statusChanged(SIXmppMessage msg) {
        if (msg.status != null && msg.status.ordinal() != msg.oldStatus.ordinal() && msg.sourceType != null && msg.sourceType.ordinal() == SIXmppMessage.SourceType.SEND_MESSAGE.ordinal()) {
            if (msg.oldStatus.ordinal() == SIXmppMessage.SendStatus.STATUS_DRAFT.ordinal() || msg.oldStatus.ordinal() == SIXmppMessage.SendStatus.STATUS_ERROR.ordinal()) {
                Log.e(AppConstants.TAG, "statusChanged:" + msg.id);
                markDataChanged();
            }
        }
    }

    @Override
    public void statusChanged(ArrayList<SIXmppMessage> msgs) {
    }

    @Override
    public void updRoleType(String room, String name, SIXmppGroupInfo.RoleType type) {
    }

    /**
     * Copies MessageManager's thread ids and sessions into this screen's lists while holding the
     * activity's lock. Clearing and refilling the same two objects keeps them the ones
     * ThreadListAdapter was built with, and UiHandler calls this just before notifyDataSetChanged.
     */
    private synchronized void syncThreadData() {
        threadIds.clear();
        threadIds.addAll(MessageManager.getInstance().getThreadIds());
        threadMap.clear();
        threadMap.putAll(MessageManager.getInstance().getThreads());
    }

    /**
     * Shows the set-head prompt only when the user's .png head file is missing. This is the same
     * check as MSG_TITLE, but it is applied at once on the calling thread.
     */
    @Override
    public void refresh() {
        File f = ContactManager.getHeadFile(AccountManager.getInstance().getUsername() , ".png");

        if(f.exists()){
            headLayout.setVisibility(View.GONE);
        }else{
            headLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Applies the list, title, network, music bar and loading changes on the thread uiHandler
     * belongs to. MSG_LIST and MSG_MUSIC_REFRESH create the adapter over threadIds and threadMap
     * on first use, while MSG_REFRESH only updates an existing adapter and does nothing before one
     * exists.
     */
    public class UiHandler extends android.os.Handler {
        /**
         * Private, so only this activity creates the handler.
         */
        private UiHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    if ( null != getAdapter(IMListActivity.this) ){
                        updateThreadList(IMListActivity.this);
                        getAdapter(IMListActivity.this).notifyDataSetChanged();
                    }
                    break;

                case MSG_CONNECTION:
                    // Passing true here lets a status of 0 start loading offline messages.
                    updateNetworkState( XmppManager.getInstance().getConnection().getConnectionStatus() , true);
                    break;

                case MSG_LIST:
                    // Passing false means building the list refreshes the title and warning bar
                    // without loading offline messages.
                    updateNetworkState(XmppManager.getInstance().getConnection().getConnectionStatus(), false);
                    if (null != getAdapter(IMListActivity.this)) {
                        updateThreadList(IMListActivity.this);
                        getAdapter(IMListActivity.this).notifyDataSetChanged();
                    } else {
                        adapter = new ThreadListAdapter(IMListActivity.this, threadIds, threadMap);
                        getListView(IMListActivity.this).setAdapter(getAdapter(IMListActivity.this));
                    }
                    break;

                case MSG_HEARTBEAT:
                    if ( !StringUtils2.isEmpty( AccountManager.getInstance().getPassword() ) ) {
                        SIXmppAccout account = XmppManager.getInstance().getAccount();
                        if (StringUtils2.isEmpty(account.getUsername())) {
                            XmppManager.getInstance().configureAccount();
                        }
                        MessageNotifier.getInstance();
                        MessageManager.getInstance();
                        StringStore.getInstance();
                        XmppManager.getInstance().getConnection().wakeupHeartBeat(account);
                    }

                    break;
                case MSG_TITLE:
                    if (ContactManager.getHeadFile(AccountManager.getInstance().getUsername() , ".png").exists()) {
                        headLayout.setVisibility(View.GONE);
                    } else {
                        headLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_MUSIC_REFRESH:
                    // Syncs before either branch, so an adapter created here starts with
                    // MessageManager's current threads.
                    updateThreadList(IMListActivity.this);
                    if (null != getAdapter(IMListActivity.this)) {
                        getAdapter(IMListActivity.this).notifyDataSetChanged();
                    } else {
                        adapter = new ThreadListAdapter(IMListActivity.this, threadIds, threadMap);
                        getListView(IMListActivity.this).setAdapter(getAdapter(IMListActivity.this));
                    }
                    break;
                case 2001:
                    // Song and singer come from ActivityCollector; an empty singer is shown as
                    // blank text.
                    musicSongName.setText( ActivityCollector.getInstance().getSongName());
                    if( StringUtils2.isEmpty( ActivityCollector.getInstance().getSinger() )){
                        musicSinger.setText("");
                    }else{
                        musicSinger.setText( ActivityCollector.getInstance().getSinger());
                    }
                    musicLayout.setVisibility( View.VISIBLE );

                    break;
                case 2002:
                    musicLayout.setVisibility( View.GONE );
                    break;
                case 3001:
                    showLoading();
                    break;
                case 3002:
                    hideLoading();
                    // msg.obj must be a HashMap; a non-empty map is merged into MessageManager's
                    // recent messages after the loading animation stops.
                    HashMap map = (HashMap) msg.obj;
                    if (!map.isEmpty()) {
                        MessageManager.getInstance().mergeRecentMessages(map);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Uses the ImageView's current drawable, which must be an AnimationDrawable, and starts it
     * before making the view visible; hideLoading reverses this, reading the drawable again.
     */
    public void showLoading() {
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        loadingImage.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingImage.setVisibility(View.GONE);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.stop();
    }

    @Override
    public void queryMember(String room) {
        Log.e(AppConstants.TAG, "queryMember:" + room);
        markDataChanged();
    }

    /**
     * The Logger methods ignore their arguments and only raise the update flag.
     */
    @Override
    public void logWithTag(String tag, String message) {
        markDataChanged();
    }

    @Override
    public void logInfo(String message) {
        markDataChanged();
    }

    @Override
    public void flush() {
        markDataChanged();
    }

    /**
     * Conference start, end and the initial conference list raise the update flag; updConf below
     * does not.
     */
    @Override
    public void endConf(String room) {
        markDataChanged();
    }

    @Override
    public void initConf(ArrayList<SIXmppVideoConfInfo> videoConfInfo) {
        markDataChanged();
    }

    @Override
    public void startConf(String room, String creator) {
        markDataChanged();
    }

    @Override
    public void updConf(SIXmppVideoConfInfo videoConfInfo) {
    }

    /**
     * Reads two optional launch extras. A non-empty encryptInfo is passed to
     * BroadcastHelper.handleEncryptInfo, and a non-empty video_conf_roomid joins that conference,
     * with the room id given as both arguments. Missing extras stay empty strings and are skipped.
     */
    private void handleIntentExtras() {

        String encrypt_data = "";
        if (getIntent().hasExtra("encryptInfo")) {
            encrypt_data = getIntent().getStringExtra("encryptInfo");
        }
        // Prints only whether the extra is present, not its content.
        System.out.println("encryptInfo ===   " + !TextUtils.isEmpty(encrypt_data));
        if (!TextUtils.isEmpty(encrypt_data)) {
            BroadcastHelper.handleEncryptInfo(encrypt_data);
        }

        String video_conf_roomid = "";
        if (getIntent().hasExtra("video_conf_roomid")) {
            video_conf_roomid = getIntent().getStringExtra("video_conf_roomid");
        }
        if (!TextUtils.isEmpty(video_conf_roomid)) {
            videoConfHelper.joinVideoConf(video_conf_roomid, video_conf_roomid);
        }
    }

    /**
     * Sets only sUpdateFlag and leaves any list rebuild to a later handler message.
     */
    private void markDataChanged() {
        sUpdateFlag.set(true);
    }

    /**
     * The static accessors below expose this activity's private state to classes outside it, each
     * taking the activity as its argument; setStartTime returns the value it assigned.
     */
    public static long setStartTime(IMListActivity activity, long l) {
        return activity.startTime = l;
    }

    public static boolean isDestroyed( IMListActivity activity) {
        return activity.destroyed;
    }

    public static long getStartTime(IMListActivity activity) {
        return activity.startTime;
    }

    public static UiHandler getUiHandler(IMListActivity activity) {
        return activity.uiHandler;
    }

    public static IMListView getListView( IMListActivity activity ) {
        return activity.listView;
    }

    /**
     * Returns sUpdateFlag, the flag that markDataChanged sets.
     */
    public static AtomicBoolean getDataChangedFlag() {
        return sUpdateFlag;
    }

    public static void startContactSearch(IMListActivity activity) {
        activity.openContactSearch();
    }

    /**
     * Returns sDataChangedFlag, which is set only in onThreadChanged.
     */
    public static AtomicBoolean getNeedRefreshFlag() {
        return sDataChangedFlag;
    }

    public static ThreadListAdapter getAdapter(IMListActivity activity) {
        return activity.adapter;
    }

    /**
     * Delegates to the synchronized syncThreadData, so outside callers share its lock.
     */
    public static void updateThreadList(IMListActivity activity) {
        activity.syncThreadData();
    }

    public static TopCenterPopup getPopupAdapter(IMListActivity activity) {
        return activity.popupAdapter;
    }

}
