/*
 * Shows the user's chat threads (group, one-to-one and batch) as a sorted list, taken from the
 * thread map of CircleManager, and opens the matching message screen when a row is tapped. Most
 * callbacks from the XMPP connection, CircleManager, conferences, live events and the
 * MyApplication listener bus only call markNeedRefresh. A background RefreshThread polls that
 * static flag and posts REFRESH_THREAD_LIST to MessageHandler, which rebuilds threadList and
 * notifies the adapter. MessageHandler also drives the connection warning bar, reconnects, the
 * loading image, the notice line, the music bar, the call status bar and cache cleaning. onCreate
 * registers the listeners and onDestroy removes them, while onCreateView inflates the layout once
 * and reuses it on later calls.
 */
package com.ralreno.oncon.app.im.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseFragment;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.IMListFragmentActivity;
import com.ralreno.oncon.activity.MngSelfInfoActivity;
import com.ralreno.oncon.activity.RetainMsgActivity;
import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.app.im.ui.common.IMMessageIncallStatusBar;
import com.ralreno.oncon.app.search.MainSearchActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.PublicAccountData;
import com.ralreno.oncon.widget.SearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListener;
import org.linphone.core.CoreListenerStub;

import unnamed.ThreadListAdapter;
import unnamed.ConfMember;
import unnamed.ContactCache;
import unnamed.SessionInitializer;
import unnamed.LiveOpListener;
import unnamed.NetworkUtil;
import unnamed.MessageNotifier;
import unnamed.LiveStarter;
import unnamed.FcNoticeListener;
import unnamed.FcMessage;
import unnamed.ChatScope;
import unnamed.XmppManager;
import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.ThreadComparator;
import unnamed.IObserver;
import unnamed.IAsynCallBack;
import unnamed.TimeFormatter;
import unnamed.ConfListener;
import unnamed.ActivityHelper;
import unnamed.CallManager;
import unnamed.DeviceSettingsUtil;
import unnamed.LabelConfig;
import unnamed.RoomType;
import unnamed.PlatformSettings;
import unnamed.ThreadManager;
import unnamed.ReceiverUtil;
import unnamed.StoragePath;
import unnamed.EventTracker;
import unnamed.ConfManager;
import unnamed.ImUtil;
import unnamed.ActivityCollector;
import unnamed.ConfInfo;
import unnamed.FileUtil2;
import unnamed.MessageCallbacks;
import unnamed.IMsgReceiver;
import unnamed.EventIds;
import unnamed.ISyncListener;
import unnamed.ClickEvents;
import unnamed.StringUtils3;
import unnamed.AppClickHandler;
import unnamed.ApiResult;
import unnamed.Listener;
import unnamed.Logger;
import unnamed.PublicAccount;
import unnamed.Refreshable;

/**
 * Nearly every listener method implemented below does nothing but mark the list dirty, so a new
 * event source usually needs only a registration in onCreate, a removal in onDestroy and a
 * markNeedRefresh call.
 */
public class IMListFragment extends BaseFragment implements
        View.OnCreateContextMenuListener, SIXmppConnectionListener,
        SIXmppIntercomManageListener, SIXmppGroupManagerListener,
        CircleManager.ThreadListener, AdapterView.OnItemClickListener, IObserver, ISyncListener,
        SIXmppSendMessageListener, IAsynCallBack, ConfListener,
        IMsgReceiver, LiveStarter.LiveListener, LiveOpListener,
        FcNoticeListener, Refreshable, Logger, Listener {

    /**
     * Positions reported by this list are one higher than threadList indexes, so the click and
     * context-menu handlers subtract 1 before indexing; position 1 is threadList.get(0).
     */
    public IMListView listView = null;
    /**
     * The same list object is handed to listAdapter in initViews, so refreshThreadList clears and
     * refills it in place rather than assigning a new list.
     */
    public ArrayList<ChatScope> threadList = new ArrayList<ChatScope>();
    public IMMessageIncallStatusBar callStatusBar;
    /**
     * Static, so every instance of the fragment shares it; any thread may set it through
     * markNeedRefresh, and RefreshThread clears it just before posting a rebuild.
     */
    public static AtomicBoolean needRefresh = new AtomicBoolean(false);
    /**
     * Set by onNewMessage; RefreshThread sends the ONCON_IM_RECVNEWMSG broadcast only on a pass
     * that also posts a refresh, then clears the flag.
     */
    public static AtomicBoolean newMsgPending = new AtomicBoolean(false);
    public AppClickHandler threadManager = null;
    public Activity hostActivity;
    /**
     * Loop condition of RefreshThread, shared statically; onCreateView sets it to false right
     * before starting the thread.
     */
    public static boolean stopped = false;
    public RelativeLayout warningLayout;
    public ThreadListAdapter listAdapter;
    public static final ThreadComparator sortComparator = new ThreadComparator();
    public Thread refreshThread = null;
    /**
     * Written only by RefreshThread: it follows the clock while needRefresh is clear and marks the
     * last posted refresh otherwise, which is what the one-second throttle is measured against.
     */
    public long lastRefreshTime = System.currentTimeMillis();
    public AlertDialog cleanDialog;
    public AnimationDrawable loadingAnimation;
    public ImageView loadingImage;
    public RelativeLayout musicLayout;
    public TextView musicSongName;
    public TextView musicSinger;
    public RelativeLayout createGroupTip;
    /**
     * Created in bindClickListeners and registered with CallManager; onDestroy removes it with the
     * same reference, so it must not be replaced after registration.
     */
    public CoreListenerStub callListener;
    public SearchBar searchBar ;
    public ThreadManager listManager;
    public View rootView;
    /**
     * Created while the fragment is constructed, so it runs on that thread's looper; background
     * threads here post to it rather than touching views directly.
     */
    public MessageHandler handler = new MessageHandler();
    /**
     * Re-entry guard for refreshThreadList, claimed with compareAndSet and released in its finally
     * block.
     */
    public AtomicBoolean isRefreshing = new AtomicBoolean(false);

    public IMListFragment() {
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listManager.dismiss();
            }
        };
    }

    /**
     * onDestroy holds the matching removals for these registrations; a listener added here without
     * a removal there stays referenced by the singleton after the fragment is gone.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        new ActivityHelper(getActivity());
        threadManager = new AppClickHandler(getActivity());
        XmppManager.getInstance().getConnection().addConnectionListener(this);
        CircleManager.getInstance().addListener(this);
        // threadListListener is a field initializer, so it already exists when onCreate runs even
        // though it is declared near the end of the class.
        CircleManager.getInstance().addThreadMapListener(threadListListener);
        XmppManager.getInstance().getConnection().addSendMessageListener(this);
        ConfManager.addListener(this);
        MyApplication.getInstance().addListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
        MyApplication.getInstance().addListener("LISTENER_PUBLIC_ACCOUNT_SYN", this);
        MyApplication.getInstance().addListener("LISTENER_FC_NOTI", this);
        MyApplication.getInstance().addListener("LISTENER_APP_NOTI", this);
        MyApplication.getInstance().addListener("LISTENER_SYNC_ENTER_CONTACTS", this);
        MyApplication.getInstance().addListener("LISTENER_IM_LIVE_OP", this);
        if (AppConfig.liveEnabled) {
            LiveStarter.addListener(this);
        }
        // The receiver is registered on the host activity here and unregistered from getActivity()
        // in onDestroy, so both calls must use the same activity.
        registerTimeZoneReceiver();
        handleEncryptIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view may still belong to the container of an earlier onCreateView; a View can
        // have only one parent, so it is detached first or the framework throws
        // IllegalStateException when it is added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.app_im_thread_list, container, false);
            // Order matters: initViews assigns createGroupTip, listView and mTitleView, which
            // bindClickListeners and the handler cases rely on.
            initViews(rootView);
            bindClickListeners();
            initPlatformSettings();
            checkExpiredCache();
            // A Thread can be started only once, so a missing or TERMINATED thread is replaced by
            // a new RefreshThread, while one still in NEW state is started as it is; any exception
            // from start is printed and the view is still returned.
            try {
                if (refreshThread == null
                        || refreshThread.getState().equals(Thread.State.TERMINATED)) {
                    refreshThread = new RefreshThread();
                    stopped = false;
                    refreshThread.start();
                } else if (!refreshThread.isAlive()) {
                    stopped = false;
                    refreshThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Installs an unread listener whose two callbacks do nothing; onDestroy sets the field
            // back to null.
            XmppManager.getInstance().unreadListener = new MessageCallbacks.UnreadListener() {
                @Override
                public void onCleared() {
                }

                @Override
                public void onUnreadChanged(HashMap<String, SIXmppMessage> messages) {

                }
            };
        }

        // A host started with the boolean extra needBack set to true gets a back icon on the left
        // of the title.
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getBooleanExtra("needBack", false)) {
            mTitleView.setLeftViewOfLeftLL(R.drawable.ic_back);
        }

        return rootView;
    }

    /**
     * Must run after initViews, since createGroupTip is assigned there and would be null at the
     * setOnClickListener call otherwise.
     */
    public final void bindClickListeners() {
        rootView.findViewById(R.id.yxTitle_Right_LL_RLRight).setOnClickListener(this);
        rootView.findViewById(R.id.yxTitle_Right_LL_RLCenter).setOnClickListener(this);
        rootView.findViewById(R.id.yxTitle_Left_LL_RL).setOnClickListener(this);
        rootView.findViewById(R.id.yxTitle_Center_Txt).setOnClickListener(this);
        rootView.findViewById(R.id.im_thread_list_Button_sethead).setOnClickListener(this);
        rootView.findViewById(R.id.im_thread_list__Layout_warning).setOnClickListener(this);
        rootView.findViewById(R.id.im_thread_list__music).setOnClickListener(this);
        createGroupTip.setOnClickListener(this);
        callListener = new CoreListenerStub() {
            @Override
            public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
                handler.sendEmptyMessage(MessageHandler.UPDATE_INCALL_STATUS);
            }
        };
        CallManager.addListener((CoreListener) callListener);
    }

    /**
     * The search bar acts as a button: the text input is hidden, only the hint shows, and a tap
     * calls openSearch; listView must already be set.
     */
    public final void initSearchBar() {
        searchBar = listView.searchBar;
        searchBar.inputLayout.setVisibility(View.GONE);
        searchBar.searchHint.setVisibility(View.VISIBLE);
        searchBar.searchHint.setText(getString(R.string.app_search_main_memo));
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
    }

    /**
     * Hides the title bar and starts a search screen with request code 999 and no transition
     * animation; onActivityResult shows the title again for that code. AppConfig.searchMode 1
     * picks MainSearchActivity, any other value ContactSearchActivity.
     */
    public final void openSearch() {
        mTitleView.hide();
        if (AppConfig.searchMode==1) {
            startActivityForResult(new Intent(hostActivity, MainSearchActivity.class), 999);
            hostActivity.overridePendingTransition(0,0);
        } else {
            startActivityForResult(new Intent(hostActivity, ContactSearchActivity.class), 999);
            hostActivity.overridePendingTransition(0,0);
        }
    }


    /**
     * Only the first call in the core's list is looked at. Zero calls, or calls disabled in
     * AppConfig, hide the bar; state Idle hides it and every other state shows it. Example: one
     * call to user "bob" in a connected state shows the bar, while a call to a username starting
     * with "2*" leaves the bar as it was.
     */
    public final void updateCallStatusBar() {
        if (AppConfig.callEnabled && CallManager.getCallsCount() != 0) {
            Call call = CallManager.getCore().getCalls()[0];
            String peer = call.getRemoteAddress().getUsername();
            if (peer.startsWith("1*") || peer.startsWith("2*") || peer.startsWith("3*")) {
                // calls to these prefixes leave the bar unchanged
            } else {
                if (call.getState() == Call.State.Idle) {
                    if (callStatusBar != null) {
                        callStatusBar.hide();
                    }
                } else if (callStatusBar != null) {
                    callStatusBar.show();
                }
            }
        } else if (callStatusBar != null) {
            callStatusBar.hide();
        }
    }


    /**
     * The drawable is read from loadingImage on each call, so the image must hold an
     * AnimationDrawable or the cast throws ClassCastException; reached through SHOW_LOADING.
     */
    public void showLoading() {
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showLoading, stopping the animation taken from the same drawable; reached through
     * HIDE_LOADING.
     */
    public void hideLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.stop();

    }

    public final void initViews(View v) {
        mTitleView = v.findViewById(R.id.im_thread_list__layout_title);
        mTitleView.setRightViewOfRightLL(R.drawable.groupchat);
        // A label configured for "message" overrides the title; when LabelConfig returns null or
        // empty, the built-in string resource is used.
        String title = LabelConfig.getLabel(hostActivity, "message");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.message);
        }
        mTitleView.setYxTitleCenterTxt(title);
        loadingImage = v.findViewById(R.id.im_thread_list__layout_title_loading);
        listView = v.findViewById(R.id.im_thread_list_DLL);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);
        // 下拉刷新
        listView.setOnRefreshListener(new IMListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listView.resetHeader();
            }
        });
        // Adapter and fragment share threadList, so notifyDataSetChanged after an in-place refill
        // is enough to redraw.
        listAdapter = new ThreadListAdapter(getActivity(), threadList);
        listView.setAdapter(listAdapter);
        RelativeLayout headLayout = v.findViewById(R.id.im_thread_list__Layout_head);
        warningLayout = v.findViewById(R.id.im_thread_list__Layout_warning);
        initSearchBar();
        XmppManager.getInstance().getGroupManager().addGroupManagerListener(this);
        XmppManager.getInstance().getConnection().addIntercomManageListener(this); // 对讲功能xmpp监听
        // 检查连接状态
        handler.sendEmptyMessage(MessageHandler.UPDATE_WRAINING);
        musicLayout = v.findViewById(R.id.im_thread_list__music);
        musicSongName = v.findViewById(R.id.im_thread_list_music_songname);
        musicSinger = v.findViewById(R.id.im_thread_list_music_singer);
        // Built once and shown by P_CLEAN_DIALOG. Clean casts the host to FragmentBaseActivity for
        // a loading view and runs CleanCacheTask with "3", the three-month cut-off; Settings opens
        // RetainMsgActivity; Cancel dismisses the dialog.
        cleanDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.retain_msg) //标题栏
                .setMessage(R.string.garbage_much) //内容
                .setPositiveButton(R.string.clean, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        ((FragmentBaseActivity) getActivity()).showLoading(R.string.wait, false);
                        new CleanCacheTask().execute("3");
                    }
                })
                .setNeutralButton(R.string.setting,new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(getActivity(), RetainMsgActivity.class);
                        getActivity().startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() { 
                    public void onClick(DialogInterface dialog, int which) {
                        cleanDialog.dismiss();
                    }
                })
                .create();
        createGroupTip = v.findViewById(R.id.im_create_group_tip);
        // The tip shows once: after 4000 ms it hides and clears the preference, and a tap (handled
        // in onClick) does the same sooner. With a fake status bar its top margin grows by the
        // status bar height so it sits below that bar.
        if (MyApplication.getInstance().preferences.needShowCreateGroupTip()) {
            if (AppConfig.fakeStatusBarEnabled) {
                int statusHeight = DeviceSettingsUtil.getStatusBarHeight(hostActivity);
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) createGroupTip.getLayoutParams();
                param.topMargin += statusHeight;
            }
            createGroupTip.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    createGroupTip.setVisibility(View.GONE);
                    MyApplication.getInstance().preferences.setNeedShowCreateGroupTip(false);
                }
            }, 4*1000);
        }
        //通话状态栏
        callStatusBar = v.findViewById(R.id.incallstatusbar);
        // Sets the call bar's first state; later changes come from callListener.
        handler.sendEmptyMessage(MessageHandler.UPDATE_INCALL_STATUS);
        // For one specific application package name the right-hand title image is hidden.
        if (getContext().getPackageName().equals("com.example.android.fieldapp")){
            v.findViewById(R.id.yxTitle_Right_LL_RLRight_Img).setVisibility(View.GONE);
        }
        initSkinParser();
        setTitleSkinEnable();
    }

    /**
     * Static accessor read by RefreshThread each pass.
     */
    public static AtomicBoolean getNeedRefresh() {
        return needRefresh;
    }

    public static AtomicBoolean getNewMsgPending() {
        return newMsgPending;
    }

    /**
     * Dispatches on the id of the clicked view; ids without a branch, and the ones with empty
     * branches, do nothing beyond super.onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.yxTitle_Right_LL_RLRight) {
            // The right title icon opens ContactMsgCenterActivity2 with extra launch=2.
            Intent mIntent = new Intent(getActivity(), ContactMsgCenterActivity2.class);
            mIntent.putExtra("launch",2);
            startActivity(mIntent);
        } else if (v.getId() == R.id.yxTitle_Right_LL_RLCenter){
            onClickEvent(ClickEvents.TITLE_RIGHT_CENTER);
        } else if (v.getId() == R.id.yxTitle_Left_LL_RL) {
            // The left title area closes a standalone IMListFragmentActivity host but, inside
            // FragmentMainActivity, forwards ClickEvents.TITLE_LEFT to onClickEvent instead.
            Activity activity = getActivity();
            if (activity instanceof IMListFragmentActivity) {
                activity.finish();
            } else if (activity instanceof FragmentMainActivity) {
                onClickEvent(ClickEvents.TITLE_LEFT);
            }
        } else if (v.getId() == R.id.yxTitle_Center_Txt){

        } else if (v.getId() == R.id.im_thread_list_Button_sethead) {
            startActivity(new Intent(getActivity(), MngSelfInfoActivity.class));
        } else if (v.getId() == R.id.im_thread_list__Layout_warning) {
            // Taps the double-click check reports as too fast are dropped, so one tap cannot start
            // two reconnects.
            if (ImUtil.isFastDoubleClick())
            {
                return;
            }
            // 这里应该是重连
            if (!StringUtils3.isEmpty(AccountData.getInstance().getBindphonenumber())) {
                SIXmppAccout account = XmppManager.getInstance().getAccount();
                if (StringUtils3.isEmpty(account.getUsername())) {
                    XmppManager.getInstance().configureAccount();
                }
                MessageNotifier.getInstance();
                CircleManager.getInstance();
                SessionInitializer.start();
                XmppManager.getInstance().getConnection().wakeupHeartBeat(account);
            }
            handler.sendEmptyMessage(MessageHandler.CHECK_CONNECTION);
        } else if (v.getId() == R.id.im_thread_list__music) {

        } else if (v.getId() == R.id.im_create_group_tip) {
            createGroupTip.setVisibility(View.GONE);
            MyApplication.getInstance().preferences.setNeedShowCreateGroupTip(false);
        }
    }


    // 状态连接显示提示
    @Override
    public void loginStatusChanged(int status) {
        boolean isNetAlive = NetworkUtil.isNetworkAvailable(hostActivity);
        handler.sendEmptyMessageDelayed(MessageHandler.CHECK_CONNECTION, isNetAlive ? 0 : 2000);
    }

    /**
     * All four group-membership callbacks only mark the list dirty; the new membership reaches the
     * rows on the next rebuild.
     */
    @Override
    public void joinMember(String groupId, ArrayList<String> members) {
        markNeedRefresh();
    }

    @Override
    public void leaveGroup(String groupId, String member) {
        markNeedRefresh();
    }

    @Override
    public void queryMember(String result) {
        markNeedRefresh();
    }

    @Override
    public void removeMember(String groupId, String member) {
        markNeedRefresh();
    }

    /**
     * On each return the fragment broadcasts ONCON_IM_RECVNEWMSG, sets the warning bar from
     * network availability alone (-1), schedules RECONNECT with a 0 or 2000 ms delay, and posts
     * REFRESH_THREAD_LIST directly, skipping RefreshThread's polling delay.
     */
    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
        ReceiverUtil.sendBroadcast(MyApplication.getInstance(), intent);
        updateWarningBar(-1);
        boolean isNetAlive = NetworkUtil.isNetworkAvailable(hostActivity);
        handler.sendEmptyMessageDelayed(MessageHandler.RECONNECT, isNetAlive ? 0 : 2000);
        handler.sendEmptyMessage(MessageHandler.REFRESH_THREAD_LIST);
        EventTracker.onEvent(EventIds.MESSAGE_TAB);
        EventTracker.onContextEvent(getActivity().getApplicationContext(),EventIds.MESSAGE_LIST,null,null);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code used by openSearch, which hid the title.
        if (requestCode == 999){
            mTitleView.show();
        }
    }
    /**
     * Menu ids are fixed: 1 toggles read/unread, 2 toggles pinning, 0 deletes; the order arguments
     * 0, 1 and 2 put delete last. Labels follow the current state, for example an unread count of
     * 3 offers "mark read".
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ChatScope thread = threadList.get(info.position - 1);
        if (thread.unreadCount.get() > 0) {
            menu.add(0, 1, 0, getString(R.string.tag_readed));
        } else {
            menu.add(0, 1, 0, getString(R.string.tag_unread));
        }
        if (!CircleManager.getInstance().isTop(thread)) {
            menu.add(0, 2, 1, getString(R.string.tag_set_top));
        } else {
            menu.add(0, 2, 1, getString(R.string.tag_cancel_top));
        }
        menu.add(0, 0, 2, getString(R.string.delete));
    }

    /**
     * Finds the thread with the same position minus 1 used when building the menu; the item id
     * picks the action and each handled id returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        ChatScope thread = threadList
                .get(menuInfo.position - 1);
        int index = item.getItemId();
        switch (index) {
            // Clears the thread's notification before deleting it, then marks the list dirty so
            // the row disappears on the next rebuild.
            case 0: {
                String threadId = thread.getId();
                MessageNotifier.getInstance().clearNotification(threadId);
                CircleManager.getInstance().deleteThread(threadId);
                markNeedRefresh();
            }
            return true;
            case 1: {
                // Zero or fewer unread messages marks the thread unread; a positive count clears
                // it through MessageNotifier.
                if (thread.unreadCount.get() <= 0) {
                    CircleManager.getInstance().markUnread(thread.getId());
                } else {
                    MessageNotifier.getInstance().clearUnread(thread.getId());
                }
                markNeedRefresh();
            }
            return true;
            case 2: {
                // The new top value is the opposite of the current one, "1" to pin and "0" to
                // unpin. updateTop runs only if the property write returned true, with true for a
                // group and false for a one-to-one thread. Example: a pinned P2P thread writes
                // "0". Threads of other types change nothing but the item still counts as handled.
                boolean istop = CircleManager.getInstance().isTop(thread);
                if (thread.getType().ordinal() == ChatScope.ChatType.GROUP.ordinal()) {
                    if (CircleManager.getInstance().updateGroupProperty(thread.getId(),
                            "top", istop ? "0" : "1")) {
                        CircleManager
                                .getInstance()
                                .updateTop(thread.getId(),
                                        istop ? "0" : "1", true);
                    }
                } else if (thread.getType().ordinal() == ChatScope.ChatType.P2P.ordinal()) {
                    if (CircleManager.getInstance().updateP2PProperty(thread.getId(),
                            "top", istop ? "0" : "1")) {
                        CircleManager
                                .getInstance()
                                .updateTop(thread.getId(),
                                        istop ? "0" : "1", false);
                    }
                }
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The row index comes from threadList as of the last rebuild; the null check only asks
     * CircleManager whether any thread map exists.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (ImUtil.isFastDoubleClick())
        {
            return;
        }
        position = position - 1;
        if (CircleManager.getInstance().getThreads() == null) {
            return;
        } else {
            ChatScope thread = threadList.get(position);
            switch (thread.getType()) {
                // Group and ordinary one-to-one screens also get the current unread count as
                // unreadMsgCount; every target gets the thread id as data.
                case GROUP:
                    Intent it = new Intent(getActivity(),
                            IMGroupMessageListActivity.class);
                    it.putExtra("unreadMsgCount", thread
                            .unreadCount.get());
                    it.putExtra("data", thread.getId());
                    startActivity(it);
                    break;
                case P2P:
                    // The system thread is a one-to-one thread with a fixed id in ContactCache and
                    // opens its own screen without an unread count.
                    if (ContactCache.systemThreadId.equals(thread.getId())) {
                        Intent itSys = new Intent(getActivity(), IMSysMessageListActivity.class);
                        itSys.putExtra("data", thread.getId());
                        startActivity(itSys);
                    } else {
                        it = new Intent(getActivity(), IMMessageListActivity.class);
                        it.putExtra("unreadMsgCount", thread
                                .unreadCount.get());
                        it.putExtra("data", thread.getId());
                        startActivity(it);
                    }
                    break;
                case BATCH:
                    Intent itPublic = new Intent(getActivity(), IMBatchMessageListActivity.class);
                    itPublic.putExtra("data", thread.getId());
                    startActivity(itPublic);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Message codes only need to differ from each other; CHECK_CONNECTION and UPDATE_WRAINING take
     * the same path. Each case runs on the handler's looper, which is what lets background threads
     * and listeners change views through sendEmptyMessage.
     */
    public class MessageHandler extends Handler {
        public static final int CHECK_CONNECTION = 1;
        public static final int UPDATE_WRAINING = 2;
        public static final int RECONNECT = 4;
        public static final int NOOP = 5;
        public static final int REFRESH_THREAD_LIST = 6;
        public static final int SHOW_LOADING = 3001;
        public static final int HIDE_LOADING = 3002;
        public static final int REFRESH_THREAD = 2003;
        public static final int UPDATE_MUSIC_LAYOUT = 2001;
        public static final int DISMISS_MUSIC_LAYOUT = 2002;
        public static final int UPDATE_INCALL_STATUS = 4001;
        public static final int P_CLEAN_DIALOG = 5001;

        public static final int CLEAN_CACHE = 6001;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_CONNECTION:
                    updateWarningBar(XmppManager.getInstance().getConnection()
                            .getConnectionStatus());
                    break;
                case UPDATE_WRAINING:
                    updateWarningBar(XmppManager.getInstance().getConnection()
                            .getConnectionStatus());
                    break;
                // Does nothing without a bound phone number, not even a connection check.
                // Otherwise it repeats the warning-bar tap sequence and schedules CHECK_CONNECTION
                // at 0 ms with network or 2000 ms without.
                case RECONNECT:
                    if (!StringUtils3.isEmpty(AccountData.getInstance().getBindphonenumber())) {
                        SIXmppAccout account = XmppManager.getInstance().getAccount();
                        if (StringUtils3.isEmpty(account.getUsername())) {
                            XmppManager.getInstance().configureAccount();
                        }
                        MessageNotifier.getInstance();
                        CircleManager.getInstance();
                        SessionInitializer.start();
                        XmppManager.getInstance().getConnection().wakeupHeartBeat(account);
                        boolean isNetAlive = NetworkUtil.isNetworkAvailable(hostActivity);
                        handler.sendEmptyMessageDelayed(MessageHandler.CHECK_CONNECTION,
                                isNetAlive ? 0 : 2000);
                    }
                    break;
                case NOOP:
                    noop();
                    break;
                case REFRESH_THREAD_LIST:
                    refreshThreadList();
                    break;
                case HIDE_LOADING: {
                    hideLoading();
                }
                break;
                case SHOW_LOADING: {
                    showLoading();
                }
                break;
                // Posted at the start of each list rebuild and on feed notices; the newest
                // FcMessage content becomes the list notice, or an empty string when there is
                // none.
                case REFRESH_THREAD: {
                    FcMessage m = threadManager.getLatestFcMessage();
                    if (m != null) {
                        listView.setNotice(getActivity(), false, m.content);
                    } else {
                        listView.setNotice(getActivity(), false, "");
                    }
                }
                break;
                // An empty singer value shows as blank text; the song name is set as
                // ActivityCollector returns it.
                case UPDATE_MUSIC_LAYOUT: {
                    musicSongName.setText(ActivityCollector.getInstance().getSongName());
                    if (StringUtils3.isEmpty(ActivityCollector.getInstance().getSinger())) {
                        musicSinger.setText("");
                    } else {
                        musicSinger.setText(ActivityCollector.getInstance().getSinger());
                    }
                    musicLayout.setVisibility(View.VISIBLE);
                }
                break;
                case DISMISS_MUSIC_LAYOUT: {
                    musicLayout.setVisibility(View.GONE);
                }
                break;
                case UPDATE_INCALL_STATUS:{
                    updateCallStatusBar();
                    break;
                }
                // Posted from the checkExpiredCache thread, because the dialog has to be shown on
                // the handler's thread.
                case P_CLEAN_DIALOG:
                    cleanDialog.show();
                    break;
                // msg.obj carries the saved cleaning choice as a String; "1" and "3" start a
                // one-month or three-month clean, while null, empty or any other value, for
                // example "2", starts no task.
                case CLEAN_CACHE:{
                    String type = (String)msg.obj;
                    if (!TextUtils.isEmpty(type)) {
                        if (!TextUtils.isEmpty(type)) {
                            if ("1".equals(type)) {
                                new CleanCacheTask().execute("1");
                            } else if ("3".equals(type)) {
                                new CleanCacheTask().execute("3");
                            }
                        } else {
                            new CleanCacheTask().execute("3");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Returns early until the view exists and the fragment is added. Status 0 or 2 hides the bar
     * and 1 shows it; -1 ignores the connection and shows it only when no network is available;
     * other values leave it unchanged. Any throwable is logged rather than thrown.
     */
    public final void updateWarningBar(int status) {
        try {
            boolean isNetAlive = NetworkUtil.isNetworkAvailable(hostActivity);

            if (warningLayout == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }

            switch (status) {
                case 0:
                    warningLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    warningLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    warningLayout.setVisibility(View.GONE);
                    break;
                case -1:
                    if (!isNetAlive) {
                        warningLayout.setVisibility(View.VISIBLE);
                    } else {
                        warningLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }catch(Throwable e ){
            Log.error(e);
        }
    }


    /**
     * Only sets the shared flag, so listeners on any thread can call it; the rebuild waits for
     * RefreshThread's next pass, and several calls before that pass collapse into one refresh.
     */
    public final void markNeedRefresh() {
        needRefresh.set(true);
    }

    /**
     * Reached through REFRESH_THREAD_LIST. It refreshes the notice, refills threadList from
     * CircleManager's thread map, sorts it with sortComparator and notifies the adapter;
     * exceptions are printed, and isRefreshing is released in finally.
     */
    public final void refreshThreadList() {
        try {
            if (isRefreshing.compareAndSet(false, true)) {
                handler.sendEmptyMessage(MessageHandler.REFRESH_THREAD);
                threadList.clear();
                threadList.addAll(CircleManager.getInstance().getThreads().values());
                Collections.sort(threadList, sortComparator);
                listAdapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            isRefreshing.set(false);
        }
    }

    // Polls needRefresh and refreshes the list at most once per second.
    public class RefreshThread extends Thread {
        @Override
        public void run() {
            // Each pass sleeps 2000 ms, and lastRefreshTime follows the clock while the flag is
            // clear, so the 1000 ms check normally passes on the first pass after a flag is set: a
            // pass at t=0 sets lastRefreshTime 0, the flag is set at t=500, the next pass at
            // t=2000 sees 2000-0 >= 1000 and posts the refresh.
            while (!stopped) {
                if (getNeedRefresh().get()) {
                    if (System.currentTimeMillis() - lastRefreshTime >= 1000) {
                        lastRefreshTime = System.currentTimeMillis();
                        // The flag is cleared before posting, so a markNeedRefresh that arrives
                        // during the rebuild keeps its effect and triggers one more pass.
                        getNeedRefresh().set(false);
                        handler.sendEmptyMessage(MessageHandler.REFRESH_THREAD_LIST);
                        if (getNewMsgPending().get()) {
                            Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
                            ReceiverUtil.sendBroadcast(MyApplication.getInstance(), intent);
                            getNewMsgPending().set(false);
                        }
                    }
                } else {
                    lastRefreshTime = System.currentTimeMillis();
                }
                try {
                    // An interrupt from onDestroy ends this thread's loop.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // Leaving run here ends the thread; getState then reports TERMINATED, which
                    // makes onCreateView create a fresh thread.
                    return;
                }
            }
        }
    }

    /**
     * Refreshes only when a message this side sent changes status while its previous status was
     * draft or error; an oldStatus of STATUS_ERROR that becomes any other status is an example.
     * oldStatus must be non-null whenever status is, because its ordinal is read without a check.
     */
    @Override
    public void statusChanged(SIXmppMessage msg) {
        if (msg.status != null && msg.status.ordinal() != msg.oldStatus.ordinal()) {
            if (msg.sourceType != null && msg.sourceType.ordinal() == SIXmppMessage.SourceType.SEND_MESSAGE.ordinal()) {
                if (msg.oldStatus.ordinal() == SIXmppMessage.SendStatus.STATUS_DRAFT.ordinal() || msg.oldStatus.ordinal() ==
                        SIXmppMessage.SendStatus.STATUS_ERROR.ordinal()) {
                    markNeedRefresh();
                }
            }
        }
    }


    @Override
    public void statusChanged(ArrayList<SIXmppMessage> msgs) {
    }

    @Override
    public void onThreadIdChanged(String oldId, String newId) {
        markNeedRefresh();
    }

    /**
     * Intercom callbacks, like the group ones, only mark the list dirty.
     */
    @Override
    public void destoryIntercom(SIXmppThreadInfo thread) {
        markNeedRefresh();
    }

    @Override
    public void initIntercom(List<SIXmppThreadInfo> threads) {
        markNeedRefresh();
    }

    @Override
    public void joinNewGroup(SIXmppGroupInfo group) {
        markNeedRefresh();
    }

    @Override
    public void newIntercom(SIXmppThreadInfo thread, SIXmppMessage message) {
        markNeedRefresh();
    }

    @Override
    public void updGroupName(String groupId, String newName) {
        markNeedRefresh();
    }

    /**
     * Role changes are ignored and leave the list as it is.
     */
    @Override
    public void updRoleType(String groupId, String account, SIXmppGroupInfo.RoleType roleType) {
    }

    @Override
    public void updIntercomMems(SIXmppThreadInfo thread) {
        markNeedRefresh();
    }

    /**
     * The parameter "1" removes messages and files older than one month, "3" older than three
     * months, and any other value removes all of them. After the database step it cancels message
     * notifications and finishes the four message screens, then prunes four directories. Any
     * throwable skips the remaining steps and is printed.
     */
    public class CleanCacheTask extends AsyncTask<String, Integer, String> {
        public String type = "";

        @Override
        public String doInBackground(String... params) {
            // Only the first parameter is read; calling execute with no arguments would throw
            // ArrayIndexOutOfBoundsException, which the try does not cover.
            type = params[0];
            try {
                if ("1".equals(type)) {//近一个月
                    CircleManager.getInstance().deleteMessagesBefore(TimeFormatter.oneMonthAgo());
                } else if ("3".equals(type)) {//近三个月
                    CircleManager.getInstance().deleteMessagesBefore(TimeFormatter.threeMonthsAgo());
                }else {//全部
                    CircleManager.getInstance().deleteAllMessages();
                }
                MessageNotifier.getInstance().cancelMessageNotification();
                MyApplication.getInstance().activityStack.finishActivity(IMMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMGroupMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMBatchMessageListActivity.class);
                MyApplication.getInstance().activityStack.finishActivity(IMSysMessageListActivity.class);
                String oPath = "";
                // getActivity is used on the worker thread, so the fragment must still be
                // attached. With external storage mounted the path is external root/package
                // name/oncon/, otherwise filesDir/oncon/.
                String m = Environment.getExternalStorageState();
                if (!m.equals(Environment.MEDIA_MOUNTED)) {
                    oPath = getActivity().getFilesDir().getAbsolutePath()
                            + File.separator + "oncon" + File.separator;
                } else {
                    oPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + getActivity().getPackageName() + File.separator + "oncon" + File.separator;
                }
                // The same four directories are handled in every branch, cache, media, the oncon
                // path and StoragePath.root, each only if it exists; only the age cut-off or a
                // full delete differs.
                if ("1".equals(type)) {
                    File cacheDir = new File(ImUtil.cacheDir);
                    if (cacheDir.exists()) {
                        FileUtil2.deleteOlderThan(cacheDir, Long.valueOf(TimeFormatter.oneMonthAgo()));
                    }
                    File mediaDir = new File(ImUtil.mediaDir);
                    if (mediaDir.exists()) {
                        FileUtil2.deleteOlderThan(mediaDir, Long.valueOf(TimeFormatter.oneMonthAgo()));
                    }
                    File onconDir = new File(oPath);
                    if (onconDir.exists()) {
                        FileUtil2.deleteOlderThan(onconDir, Long.valueOf(TimeFormatter.oneMonthAgo()));
                    }
                    File rootDir = new File(StoragePath.root);
                    if (rootDir.exists()) {
                        FileUtil2.deleteOlderThan(rootDir, Long.valueOf(TimeFormatter.oneMonthAgo()));
                    }
                }else if ("3".equals(type)) {
                    File cacheDir = new File(ImUtil.cacheDir);
                    if (cacheDir.exists()) {
                        FileUtil2.deleteOlderThan(cacheDir, Long.valueOf(TimeFormatter.threeMonthsAgo()));
                    }
                    File mediaDir = new File(ImUtil.mediaDir);
                    if (mediaDir.exists()) {
                        FileUtil2.deleteOlderThan(mediaDir, Long.valueOf(TimeFormatter.threeMonthsAgo()));
                    }
                    File onconDir = new File(oPath);
                    if (onconDir.exists()) {
                        FileUtil2.deleteOlderThan(onconDir, Long.valueOf(TimeFormatter.threeMonthsAgo()));
                    }
                    File rootDir = new File(StoragePath.root);
                    if (rootDir.exists()) {
                        FileUtil2.deleteOlderThan(rootDir, Long.valueOf(TimeFormatter.threeMonthsAgo()));
                    }
                }else{
                    File cacheDir = new File(ImUtil.cacheDir);
                    if (cacheDir.exists()) {
                        FileUtil2.deleteAll(cacheDir);
                    }
                    File mediaDir = new File(ImUtil.mediaDir);
                    if (mediaDir.exists()) {
                        FileUtil2.deleteAll(mediaDir);
                    }
                    File onconDir = new File(oPath);
                    if (onconDir.exists()) {
                        FileUtil2.deleteAll(onconDir);
                    }
                    File rootDir = new File(StoragePath.root);
                    if (rootDir.exists()) {
                        FileUtil2.deleteAll(rootDir);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The returned value is ignored by onPostExecute.
            return "";
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
        }

        /**
         * Closes the loading view that the dialog's Clean button opened on the host; the cast and
         * call are wrapped so a detached or differently typed host only prints a trace.
         */
        @Override
        public void onPostExecute(String result) {
            try {
                ((FragmentBaseActivity) getActivity()).dismissLoading();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs off the main thread and talks back only through handler messages. The first run stores
     * the current time and returns. Later runs act once more than 7*24*60*60*1000 = 604,800,000 ms
     * have passed: they store the new time, then show the dialog when more than 10000 messages
     * exist or post CLEAN_CACHE with the saved choice. Example: last check 8 days ago and 12000
     * messages shows the dialog.
     */
    public final void checkExpiredCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String stime = AccountData.getInstance().getCheckTime();
                String choiceItem=AccountData.getInstance().getChioceItem();
                long ctime = System.currentTimeMillis();
                // A stored check time that is not numeric makes Long.valueOf throw
                // NumberFormatException on this thread, ending the check.
                Long itime = TextUtils.isEmpty(stime) ? 0 : Long.valueOf(stime);
                if(itime==0){
                    AccountData.getInstance().setCheckTime(String.valueOf(ctime));
                    return;
                }
                long interval = ctime - itime;
                if (interval > 7*24*60*60*1000) {
                    AccountData.getInstance().setCheckTime(String.valueOf(ctime));

                        if (10000 < CircleManager.getInstance().getMessageCount()) {
                            handler.sendEmptyMessage(MessageHandler.P_CLEAN_DIALOG);
                        } else {
                            handler.obtainMessage(MessageHandler.CLEAN_CACHE,choiceItem).sendToTarget();
                        }
                }
            }
        }).start();
    }


    /**
     * For ONCON_NOTI_DIALOG it empties the adapter's contactCache and marks the list dirty, so the
     * next rebuild runs with an empty cache.
     */
    @Override
    public void finishNoti(String type) {
        super.finishNoti(type);
        if ("ONCON_NOTI_DIALOG".equals(type)) {
            if (listAdapter != null && listAdapter.contactCache != null) {
                listAdapter.contactCache.clear();
                markNeedRefresh();
            }
        }
    }

    /**
     * newMsgPending is set before needRefresh because RefreshThread reads them in the opposite
     * order; set the other way round, a pass could refresh and miss the pending broadcast until
     * the next refresh.
     */
    @Override
    public void onNewMessage(String threadId) {
        newMsgPending.set(true);
        markNeedRefresh();
    }

    @Override
    public void onThreadUpdated(String threadId, String value) {
        markNeedRefresh();
    }

    @Override
    public void onContactsSynced() {
        markNeedRefresh();
    }

    @Override
    public void onDataChanged() {
        markNeedRefresh();
    }

    @Override
    public void onAccountChanged(String account) {
        markNeedRefresh();
    }

    @Override
    public void onGroupChanged(String groupId, String value) {
        markNeedRefresh();
    }

    /**
     * Because && binds tighter than ||, type "59" refreshes on four cases: empty subType with
     * liveState "1", subType "1", empty subType with liveState "0", or subType "2". Example:
     * subType absent and liveState "0" refreshes. Type "60" refreshes only with opType "6"; absent
     * keys read as null and match nothing.
     */
    @Override
    public void onLiveOp(HashMap<String, String> map) {
        String type = map.get("type");
        if ("59".equals(type)) {
            String liveState = map.get("liveState");
            String subType = map.get("subType");
            if (TextUtils.isEmpty(subType) && "1".equals(liveState) || "1".equals(subType)
                    || TextUtils.isEmpty(subType) && "0".equals(liveState) || "2".equals(subType)) {
                markNeedRefresh();
            }
        } else if ("60".equals(type) && "6".equals(map.get("opType"))) {
            markNeedRefresh();
        }
    }

    /**
     * A null result or any status other than "0" is ignored.
     */
    @Override
    public void onResult(ApiResult apiResult) {
        if (apiResult != null && "0".equals(apiResult.getStatus())) {
            markNeedRefresh();
        }
    }

    @Override
    public void onPhotoUploaded(String result) {
        markNeedRefresh();
    }

    @Override
    public void onTypeChanged(String type) {
    }

    @Override
    public void onGroupUpdated(String groupId) {
        markNeedRefresh();
    }

    @Override
    public void onPublicAccountChanged(PublicAccountData acc) {
    }

    @Override
    public void onFcNoticeChanged() {
        handler.sendEmptyMessage(MessageHandler.REFRESH_THREAD);
    }

    @Override
    public void onFcMessage(FcMessage message) {
        handler.sendEmptyMessage(MessageHandler.REFRESH_THREAD);
    }

    // The listener bus of MyApplication casts this fragment to Refreshable
    // (LISTENER_CONTACT_PHOTO_UPLOAD), Logger (LISTENER_APP_NOTI) and Listener
    // (LISTENER_PUBLIC_ACCOUNT_SYN).
    @Override
    public void refresh() {
        // Bus refresh calls go through onPhotoUploaded, so both end in one markNeedRefresh.
        onPhotoUploaded("");
    }

    @Override
    public void logInfo(String appId) {
        markNeedRefresh();
    }

    @Override
    public void logWithTag(String appId, String remindJson) {
        markNeedRefresh();
    }

    @Override
    public void flush() {
        markNeedRefresh();
    }

    @Override
    public void onItem(ApiResult result) {
        // Shares the status "0" rule of onResult.
        onResult(result);
    }

    @Override
    public void onLabel(String accountId) {
        markNeedRefresh();
    }

    @Override
    public void onDetail(String accountId) {
    }

    @Override
    public void onEntry(PublicAccount account) {
        markNeedRefresh();
    }

    /**
     * A sync that reports no change does not trigger a rebuild.
     */
    @Override
    public void onSyncFinished(boolean changed) {
        if (changed) {
            markNeedRefresh();
        }
    }

    public void onThreadChanged(String id) {
        markNeedRefresh();
    }

    @Override
    public void onConfListChanged(List<ConfInfo> list) {
        markNeedRefresh();
    }

    @Override
    public void onConfStateChanged(String id, String state) {
        markNeedRefresh();
    }

    @Override
    public void onConfCleared() {
    }

    @Override
    public void onConfMembersChanged(String id, String value, List<ConfMember> members) {
    }

    @Override
    public void onConfUpdated(ConfInfo info) {
    }

    /**
     * Runs in this order: call listener first, then the poller, then XMPP listeners only when
     * XmppManager reports itself initialized, CircleManager listeners only when an instance
     * exists, then the six bus keys, the time-zone receiver and LiveStarter. listView.release at
     * the end needs onCreateView to have run.
     */
    @Override
    public void onDestroy() {
        CallManager.removeListener((CoreListener) callListener);
        // Only this instance's RefreshThread is interrupted; a thread started by another
        // instance of this fragment keeps running.
        if (refreshThread != null && !refreshThread.isInterrupted()) {
            refreshThread.interrupt();
        }
        if (XmppManager.isInitialized()) {
            XmppManager.getInstance().getGroupManager().removeGroupManagerListener(this);
            XmppManager.getInstance().getConnection().removeIntercomManageListener(this);
            XmppManager.getInstance().getConnection().removeSendMessageListener(this);
            ListenerManager.getInstance().removeConnectionListener(this);
            ConfManager.removeListener(this);
            XmppManager.getInstance().unreadListener = null;
        }
        if (CircleManager.hasInstance()) {
            CircleManager.getInstance().removeListener(this);
            CircleManager.getInstance().removeThreadMapListener(threadListListener);
        }
        MyApplication.getInstance().removeListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);
        MyApplication.getInstance().removeListener("LISTENER_PUBLIC_ACCOUNT_SYN", this);
        MyApplication.getInstance().removeListener("LISTENER_FC_NOTI", this);
        MyApplication.getInstance().removeListener("LISTENER_APP_NOTI", this);
        MyApplication.getInstance().removeListener("LISTENER_SYNC_ENTER_CONTACTS", this);
        MyApplication.getInstance().removeListener("LISTENER_IM_LIVE_OP", this);
        super.onDestroy();
        // getActivity still returns the host during onDestroy, since the fragment detaches only
        // afterwards, so this unregisters from the same activity that registered.
        if (timeZoneReceiver != null) {
            getActivity().unregisterReceiver(timeZoneReceiver);
        }
        if (AppConfig.liveEnabled) {
            LiveStarter.removeListener(this);
        }
        listView.release();
    }

    /**
     * Any change to CircleManager's room map only marks the list dirty.
     */
    public CircleManager.ThreadMapListener threadListListener = new CircleManager.ThreadMapListener() {
        @Override
        public void onRoomsChanged(Map<String, RoomType> map) {
            markNeedRefresh();
        }
    };

    /**
     * A time-zone change rebuilds the list at once through the handler instead of waiting for
     * RefreshThread's next pass.
     */
    public BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                handler.sendEmptyMessage(MessageHandler.REFRESH_THREAD_LIST);
            }
        }
    };
    public final void registerTimeZoneReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        getActivity().registerReceiver(timeZoneReceiver, intentFilter);
    }
    /**
     * Platform settings are applied only when a platform id is stored and it is not "9999".
     */
    public final void initPlatformSettings() {
        String da =  MyApplication.getInstance().preferences.getPlatformId();
        if (!TextUtils.isEmpty(da) && !da.equals("9999")) {
            PlatformSettings.apply();
        }
    }
    /**
     * Reads the encryptInfo extra from the host's intent; a missing or empty value does nothing.
     */
    public final void handleEncryptIntent() {
        String encryptInfo = "";
        if (getActivity().getIntent().hasExtra("encryptInfo")) {
            encryptInfo = getActivity().getIntent().getStringExtra("encryptInfo");
        }
        if (!TextUtils.isEmpty(encryptInfo)) {
            ReceiverUtil.handleEncryptInfo(encryptInfo);
        }
    }

    /**
     * Target of the NOOP message; it has no effect.
     */
    public final void noop() {

    }
}
