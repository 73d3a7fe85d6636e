/*
 * Lets the user pick contacts to invite to a group video conference. onCreate sets up helpers and
 * views, then reads the group id and looks up the group's info. It starts two loads: a background
 * chatroom member query that, when done, reloads contacts if the group info exists, and a
 * LoadMembersThread. The side letter bar scrolls the list and shows a floating letter for 1.5 s. A
 * friend-changed broadcast reloads the list. Confirm accepts 1 to 20 picks and starts
 * SubmitInviteThread. Static helpers at the end give outside classes access to private loaders and
 * fields.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.DisplayNameResolver;
import unnamed.GroupChatInfo;
import unnamed.InviteMemberAdapter;
import unnamed.InviteSearchListener;
import unnamed.LoadMembersThread;
import unnamed.PinyinComparator;
import unnamed.MessageManager;
import unnamed.PinyinUtil;
import unnamed.ReloadContactsRunnable;
import unnamed.SearchFilterThread;
import unnamed.StringUtils2;
import unnamed.SubmitInviteThread;
import unnamed.XmppManager;

public class IMGroupVideoConfMemInviteActivity extends BaseActivity implements
        MyLetterListView.OnTouchingLetterChangedListener {

    public ArrayList<String[]> friendRows = new ArrayList<String[]>();
    public ListView friendListView;
    /**
     * Ids the user has picked; onClick accepts 1 to 20 of them, and joinSelectedIds turns them
     * into one comma-separated string.
     */
    public ArrayList<String> selectedIds = new ArrayList<String>();
    MyLetterListView letterListView;
    /**
     * Its getLetterIndex maps a section letter to a list position; it is not assigned in this
     * class and is read without a null check, so it must be set before the letter bar is touched.
     */
    public InviteMemberAdapter letterPositions;

    TextView overlayView;
    Handler handler;
    /**
     * Created in initObjects; posted on handler to hide overlayView after a letter touch.
     */
    HideOverlayTask hideOverlayTask;

    // 更新好友列表通知
    OnNotiReceiver notiReceiver;

    private SearchBar searchBar;

    private DisplayNameResolver contactResolver;

    private String groupId;
    private GroupChatInfo groupInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initObjects runs first because later steps use contactResolver, handler and
        // hideOverlayTask; setupLayout must come before bindViews so findViewById can find the
        // views.
        initObjects();
        setupLayout();
        bindViews();

        groupId = getIntent().getStringExtra("groupId");
        // groupInfo may be null here; onQueried checks for that, but loadOwners and loadMembers
        // read its lists directly.
        groupInfo = MessageManager.getInstance().getGroupInfo(groupId);

        // Starts the member query in the background; in parallel, loadContacts below starts
        // loading at once, so it can run twice.
        new ChatroomMembersTask().execute();

        loadContacts();

        bindListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in bindListeners.
        unregisterReceiver(notiReceiver);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // addView in bindViews may have failed, so removeView is guarded and any failure is only
        // logged.
        try {
            wm.removeView(overlayView);
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        }
    }

    public void loadContacts(){
        // Shows the wait dialog, then hands loading to LoadMembersThread; called from onCreate and
        // again from onQueried.
        showProgressDialog(R.string.wait, false);
        LoadMembersThread lv = new LoadMembersThread(this);
        lv.start();
    }

    private void loadFriends() {
        // Outside the class this is reached only through invokeLoadFriends and
        // invokeReloadFriends.
        showProgressDialog(R.string.wait, false);
        SearchFilterThread retry = new SearchFilterThread(this);
        retry.start();
    }

    private void reloadFriends() {
        loadFriends();
    }

    public void setupLayout() {
        setContentView(R.layout.app_im_group_videoconf_mem_invite);
    }

    public void bindViews() {

        friendListView = ((ListView) findViewById(R.id.friend_LV));
        letterListView = ((MyLetterListView) findViewById(R.id.friend_MLLV));
        this.searchBar = ((SearchBar) findViewById(R.id.search_bar));
        searchBar.searchEdit.setHint(R.string.search_memo2);

        {

            // The overlay is inflated without a parent and added to the WindowManager as a
            // separate window, so it floats over the list. It starts hidden.
            this.overlayView = ((TextView) LayoutInflater.from(this).inflate(
                    R.layout.overlay, null));
            this.overlayView.setVisibility(4);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    -2, -2, 2, 24, -3);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            try {
                // If this fails it is only logged; setText and setVisibility on the detached view
                // still run later without error.
                wm.addView(this.overlayView, layoutParams);
            } catch (Exception e) {
                Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
            }
        }

    }

    public void bindListeners() {

        letterListView.setOnTouchingLetterChangedListener(this);
        searchBar.searchListener = new InviteSearchListener(this);
        IntentFilter filter = new IntentFilter();
        // The same action string is the listener key, so finishNoti receives
        // "ONCON_FRIEND_CHANGED" and can match on it.
        filter.addAction("ONCON_FRIEND_CHANGED");
        notiReceiver = new OnNotiReceiver();
        notiReceiver.addListener("ONCON_FRIEND_CHANGED", this);
        registerReceiver(notiReceiver, filter);
    }

    class ChatroomMembersTask extends AsyncTask<String,Integer,String> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        @Override
        protected String doInBackground(String... params) {
            return queryChatroomMembers(params);
        }

        @Override
        protected void onPostExecute(String status) {
            onQueried(status);
        }

        /**
         * Empty: the task never reports progress.
         */
        protected void onProgress(Integer[] values) {
        }

        /**
         * The status string is not read; a reload happens only when the group info was found.
         */
        protected void onQueried(String status) {
            if (groupInfo != null) {
                loadContacts();
            }
        }

        protected String queryChatroomMembers(String ... params) {
            // Always returns this empty string; any exception from the query is logged and
            // swallowed.
            String status = "";
            try {
                XmppManager.getInstance().getGroupChatManager().chatroom_members_query(groupId);
            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
            return status;
        }

    }

    class HideOverlayTask implements Runnable {
        /**
         * The private constructor limits construction to the enclosing activity; initObjects makes
         * the single instance that handler posts.
         */
        private HideOverlayTask() {
        }

        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with text in the search box clears the search and consumes the key; with an
            // empty box, back behaves normally.
            if (!StringUtils2.isNull(searchBar.searchEdit.getText().toString())) {
                searchBar.searchEdit.setText("");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {
            case R.id.common_title_TV_left://：返回
                finish();
                break;
            case R.id.common_title_TV_right://：确定
                // Example: 0 picks shows "please choose", 21 shows the limit message, and 1 to 20
                // shows the wait dialog and submits.
                if (selectedIds.size() == 0) {
                    super.toastToMessage(R.string.please_choose_contacts);
                }else if (selectedIds.size() > 20) {
                    super.toastToMessage(R.string.message_limit_people);
                } else {
                    super.showProgressDialog(R.string.wait, false);
                    new SubmitInviteThread(this).start();
                }
                break;
        }
    }

    @Override
    public void finishNoti(String whereFrom) {
        super.finishNoti(whereFrom);
        if ("ONCON_FRIEND_CHANGED".equals(whereFrom)) {
            // Runs the reload on the UI thread through ReloadContactsRunnable.
            this.runOnUiThread(new ReloadContactsRunnable(this));
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters with no entry leave the list where it is, but the overlay still shows the
        // letter.
        if (letterPositions.getLetterIndex().get(s) != null) {
            int i = letterPositions.getLetterIndex().get(s).intValue();
            friendListView.setSelection(i);
        }
        overlayView.setText(s);
        overlayView.setVisibility(View.VISIBLE);
        // Removes the pending hide before posting a new one, so the overlay stays up until 1.5 s
        // after the last letter change.
        handler.removeCallbacks(hideOverlayTask);
        handler.postDelayed(hideOverlayTask, 1500L);
    }

    /**
     * Each row is {id, display name, pinyin of the name, section label}; PinyinComparator sorts
     * them.
     */
    public ArrayList<String[]> ownerRows = new ArrayList<String[]>();
    public ArrayList<String[]> memberRows = new ArrayList<String[]>();

    private void loadOwners() {

        ownerRows.clear();
        ArrayList<String> users = new ArrayList<String>();
        users.addAll(groupInfo.owners);
        for (String user : users) {
            String[] members = new String[4];
            members[0] = user;
            members[1] = contactResolver.getDisplayName(members[0]);
            members[2] = PinyinUtil.toPinyin(members[1]);
            // Every owner row gets the group master label as its section, instead of a letter.
            members[3] = getString(R.string.group_info_master);
            ownerRows.add(members);
        }
        try {
            // A comparator failure is only logged, so the list may be left unsorted.
            Collections.sort(ownerRows, new PinyinComparator());
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        }
    }

    private void loadMembers() {

        memberRows.clear();
        ArrayList<String> users = new ArrayList<String>();
        users.addAll(groupInfo.members);
        for (String user : users) {
            String[] members = new String[4];
            members[0] = user;
            members[1] = contactResolver.getDisplayName(members[0]);
            members[2] = PinyinUtil.toPinyin(members[1]);
            // An empty pinyin, e.g. for an empty display name, is taken as "#".
            if (members[2].isEmpty()) {
                members[2] = "#";
            }
            // Section is the upper-cased first pinyin letter, e.g. "zhang" gives "Z"; an empty
            // pinyin has already become "#", so charAt(0) cannot fail.
            members[3] = String.valueOf(Character.toUpperCase(members[2].charAt(0)));
            memberRows.add(members);
        }
        try {
            Collections.sort(memberRows, new PinyinComparator());
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        }
    }

    public void initObjects() {
        // These must exist before loadOwners and loadMembers (contactResolver) and before
        // onTouchingLetterChanged (handler, hideOverlayTask).
        contactResolver = new DisplayNameResolver(this);

        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
    }

    private String joinSelectedIds() {
        // Example: ["a","b","c"] gives "a,b,c"; an empty selection gives "".
        StringBuffer users = new StringBuffer();
        for (int i = 0, l = selectedIds.size(); i < l; i++) {
            if (i != 0) {
                users.append(",");
            }
            users.append(selectedIds.get(i));
        }
        return users.toString();
    }

    // ---- what the loading, search and invite threads call ----

    public static void invokeLoadOwners(IMGroupVideoConfMemInviteActivity activity) {
        // Needs groupInfo to be non-null and initObjects to have run.
        activity.loadOwners();
    }

    public static void invokeLoadMembers(IMGroupVideoConfMemInviteActivity activity) {
        activity.loadMembers();
    }

    public static void invokeLoadFriends(IMGroupVideoConfMemInviteActivity activity) {
        activity.loadFriends();
    }

    public static void invokeReloadFriends(IMGroupVideoConfMemInviteActivity activity) {
        activity.reloadFriends();
    }

    public static SearchBar getSearchBar(IMGroupVideoConfMemInviteActivity activity) {
        return activity.searchBar;
    }

    /** The ids picked, joined by ",". */
    public static String getSelectedIds(IMGroupVideoConfMemInviteActivity activity) {
        return activity.joinSelectedIds();
    }

    public static String getGroupId(IMGroupVideoConfMemInviteActivity activity) {
        // The group id as read from the launching intent; null if the extra was missing.
        return activity.groupId;
    }
}
