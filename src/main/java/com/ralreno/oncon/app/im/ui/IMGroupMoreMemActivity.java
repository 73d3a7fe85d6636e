/*
 * Shows a group's members in a grid and lets the user open a member, invite or delete members,
 * kick members in edit mode, and filter the grid by keyword. onCreate reads the group id,
 * registers a group-event listener on the XMPP connection, draws the cached group from
 * CircleManager, then queries members in the background. Events reach the listener, which posts
 * message 10 so ActivityHandler reloads the cache and redraws on the main thread; the member-query
 * reply also rebuilds the search index. shownMembers records whether the grid holds a filtered
 * list, which decides how a tap position maps to a member.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.PauseOnScrollListener;
import com.ralreno.oncon.widget.HeaderGridView;
import com.ralreno.oncon.widget.SearchBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.ContactLauncher;
import unnamed.GroupSettingAdapter;
import unnamed.XmppManager;
import unnamed.GroupInfo;
import unnamed.MessageListUtil;
import unnamed.NetworkUtil;
import unnamed.PinyinComparator;
import unnamed.PinyinUtil;
import unnamed.StringUtils3;

public class IMGroupMoreMemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private HeaderGridView memberGrid;
    private GroupSettingAdapter memberAdapter;
    private String groupId;
    /**
     * Created together with the activity, so it runs on the main thread. The group listener only
     * posts to it and never touches views itself.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    private SearchBar searchBar;
    /**
     * Search index, refilled by buildSearchIndex and read by SearchTask in the background. It
     * stays empty until the first member-query reply, so a search made before that finds nothing.
     */
    private ArrayList<String[]> memberEntries = new ArrayList<>();
    // Members currently shown by a keyword search, or null while the grid shows all members.
    private ArrayList<String> shownMembers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // groupId selects the cached group used by every load, every listener check and the member
        // query.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            groupId = extra.getString("groupId");
        } else {
            groupId = null;
        }
        // 初始化界面
        initView();
        setListeners();
        // 加载内容
        loadMembers();
    }

    @Override
    public void onDestroy() {
        // The listener was registered in setListeners. Removing it here stops group events from
        // posting redraws for a finished screen.
        if (groupListener != null) {
            XmppManager.getInstance().getConnection()
                    .removeGroupManagerListener(groupListener);
        }
        super.onDestroy();

    }

    public void initView() {
        setContentView(R.layout.app_im_group_more_mem);
        memberGrid = (HeaderGridView) findViewById(R.id.im_group_setting_GridView_list);
        memberGrid.setOnScrollListener(new PauseOnScrollListener());
        searchBar = (SearchBar) findViewById(R.id.search_bar);
    }

    private void setListeners() {
        memberGrid.setOnItemClickListener(this);
        // Each callback first checks that the event concerns this group. Every callback except
        // leaveGroup and updGroupName then posts message 10, so the grid is redrawn from the
        // refreshed cache.
        groupListener = new SIXmppGroupManagerListener() {
            public void queryMember(String groupId) {
                if (getGroupId().equals(groupId)) {
                    // Only the member-query reply rebuilds the search index, and it does so before
                    // posting the redraw, so later searches see the members just fetched.
                    buildSearchIndex();
                    handler.sendEmptyMessage(10);
                }

            }

            public void removeMember(String groupId, String memberId) {
                if (getGroupId().equals(groupId)) {
                    // A removal, including one caused by a kick in edit mode, reaches the grid
                    // only through this redraw.
                    handler.sendEmptyMessage(10);
                }

            }

            @Override
            public void leaveGroup(String groupId, String activeId) {
                // 离开当前群组时关闭界面
                if (getGroupId().equals(groupId)) {
                    finish();
                }
            }

            @Override
            public void updGroupName(String groupId, String updNickname) {}

            public void updRoleType(String activeId, String roleId, SIXmppGroupInfo.RoleType roleType) {
                // The group is matched against activeId, the first argument.
                if (getGroupId().equals(activeId)) {
                    handler.sendEmptyMessage(10);
                }

            }

            public void joinNewGroup(SIXmppGroupInfo GroupInfo) {
                if (getGroupId().equals(GroupInfo.groupid)) {
                    handler.sendEmptyMessage(10);
                }

            }

            // New members are not added to the search index here; only queryMember rebuilds it.
            public void joinMember(String groupId, ArrayList<String> members) {
                if (getGroupId().equals(groupId)) {
                    handler.sendEmptyMessage(10);
                }

            }
        };
        XmppManager.getInstance().getConnection()
                .addGroupManagerListener(groupListener);
        // The search action and the clear action both end in doSearch.
        searchBar.searchListener = new SearchAction();
    }

    private void loadMembers() {
        // loadGroup draws the cached copy at once. The task's answer comes back later through the
        // queryMember callback.
        loadGroup();
        new MembersQueryTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        switch (memberAdapter.getMode()) {
            case NORMAL:
                // In normal, unfiltered mode the grid ends with action items. With exactly two
                // items, position 1 passes this check and position 0 passes the next one, so both
                // open the invite picker.
                if (shownMembers == null && memberAdapter.getCount() == 2
                        && position == memberAdapter.getCount() - 1) {
                    intent = new Intent(IMGroupMoreMemActivity.this,
                            ContactMsgCenterActivity2.class);
                    intent.putExtra("launch", 1);
                    intent.putExtra("groupid", groupId);
                    startActivity(intent);
                    return;
                }
                // For example, with five items, position 3 opens the picker with launch 1 to
                // invite, position 4 opens IMGroupMemDelActivity, and positions 0 to 2 are
                // members.
                if (shownMembers == null && position == memberAdapter.getCount() - 2) {
                    intent = new Intent(IMGroupMoreMemActivity.this,
                            ContactMsgCenterActivity2.class);
                    intent.putExtra("launch", 1);
                    intent.putExtra("groupid", groupId);
                    startActivity(intent);
                    return;
                }
                if (shownMembers == null && position == memberAdapter.getCount() - 1) {
                    intent = new Intent(IMGroupMoreMemActivity.this,
                            IMGroupMemDelActivity.class);
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);

                    return;
                }
                // 点击成员查看详情
                ContactLauncher.openContactByNumber(IMGroupMoreMemActivity.this,
                        MessageListUtil.toContact(memberAt(position)));
                break;
            case EDIT:
                try {
                    // In edit mode the last item leaves edit mode and redraws all members, which
                    // discards any filter.
                    if (position >= memberAdapter.getCount() - 1) {
                        memberAdapter.setMode(GroupSettingAdapter.Mode.NORMAL);
                        shownMembers = null;
                        memberAdapter.refresh(groupInfo.getAllMembers(),
                                groupInfo.owners);
                        break;
                    }
                    final String memberId = memberAt(position);
                    final String onconId = AccountData.getInstance().getBindphonenumber();
                    // Only an owner may kick: the bound phone number must be listed in owners.
                    if (!groupInfo.owners.contains(onconId)) {
                        toastToMessage(R.string.im_no_kick_right);
                        break;
                    } else {
                        if (!NetworkUtil.isNetworkAvailable(IMGroupMoreMemActivity.this)) {
                            toastToMessage(R.string.im_warning_network_check2);
                            return;
                        }
                        showProgressDialog(R.string.loading, true);
                        // kickMember blocks, so it runs on a plain thread and only the toast goes
                        // back to the UI thread. This branch leaves the grid alone; the listener's
                        // callbacks redraw it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final ApiResult result = groupInfo.kickMember(java.util.Collections.singletonList(memberId));
                                
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            IMGroupMoreMemActivity.this.hideProgressDialog();
                                            // Status "0" means success. Otherwise the server's
                                            // description is shown, or a generic failure text when
                                            // that description is empty.
                                            if ("0".equals(result.getStatus())) {
                                                toastToMessage(getString(R.string.delete)+ getString(R.string.success));
                                            }else{
                                                if(TextUtils.isEmpty(result.getDescription())){
                                                    toastToMessage(getString(R.string.delete)
                                                            + getString(R.string.fail));
                                                }else{
                                                    toastToMessage(result.getDescription());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        
                                    }
                                });
                            };
                        }).start();
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first clears a non-empty search box. Only a press with an empty box closes the
            // screen.
            if (!StringUtils3.isEmpty(searchBar.searchEdit.getText().toString())) {
                searchBar.searchEdit.setText("");
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity alive.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<IMGroupMoreMemActivity> activityRef;

        public ActivityHandler(IMGroupMoreMemActivity activity) {
            activityRef = new WeakReference<IMGroupMoreMemActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                IMGroupMoreMemActivity activity = activityRef.get();
                // Message 10 reloads groupInfo from CircleManager and, if the first load found no
                // group, creates the adapter through loadGroup. It then drops any filter and
                // redraws all members. If the activity is gone or the group is missing, the
                // exception this causes is caught and printed.
                if (msg.what == 10) {
                    GroupInfo groupInfo = CircleManager.getInstance()
                            .getGroup(activity.getGroupId());
                    activity.setGroupInfo(groupInfo);
                    if (activity.getMemberAdapter() == null) {
                        activity.loadGroup();
                    }
                    activity.shownMembers = null;
                    activity.getMemberAdapter().refresh(
                            activity.getGroupInfo().getAllMembers(),
                            activity.getGroupInfo().owners);
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Latest group snapshot from CircleManager. It is replaced on every message 10.
     */
    private GroupInfo groupInfo;

    /**
     * If the group is not cached yet, groupInfo becomes null and no adapter is created; the
     * handler tries again on the next group event. The adapter is built only once, starting empty,
     * and is then refilled with members and owners.
     */
    private void loadGroup() {
        groupInfo = CircleManager.getInstance().getGroup(groupId);
        if (groupInfo == null) {
            return;
        }
        if (memberAdapter == null) {
            memberAdapter = new GroupSettingAdapter(
                    this, new ArrayList<String>(), new ArrayList<String>());
            memberGrid.setAdapter(memberAdapter);
        }
        // 加载头像
        memberAdapter.refresh(groupInfo.getAllMembers(), groupInfo.owners);
    }

    private SIXmppGroupManagerListener groupListener;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.common_title_TV_left) {
            finish();
        } else if (viewId == R.id.im_group_setting_GridView_list) {
            // 点击空白处退出删除模式
            if (memberAdapter.getMode() == GroupSettingAdapter.Mode.EDIT) {
                memberAdapter.setMode(GroupSettingAdapter.Mode.NORMAL);
                // Clearing the filter keeps memberAt in step with the full list just drawn.
                shownMembers = null;
                memberAdapter.refresh(groupInfo.getAllMembers(),
                        groupInfo.owners);
            }
        }
        super.onClick(v);
    }

    /**
     * Starts the server query. Both outcomes return "" and onPostExecute does nothing, so results
     * reach the screen only through the queryMember callback; failures are only logged.
     */
    private class MembersQueryTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... arg0) {
            try {
                XmppManager.getInstance().getConnection()
                        .chatroom_members_query(getGroupId());
                return "";
            } catch (Exception e) {
                Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
                return "";
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {}

        @Override
        public void onPostExecute(String type) {

        }
    }

    private String getGroupId() {
        return groupId;
    }

    /**
     * Maps a grid position to a member id using the list the adapter was last given: the filtered
     * list while searching, otherwise getAllMembers(). Action-item positions never reach this
     * method.
     */
    private String memberAt(int position) {
        return (shownMembers != null ? shownMembers : groupInfo.getAllMembers()).get(position);
    }

    /**
     * Each index entry is {id, nickname, pinyin, upper-case first pinyin letter}, sorted by
     * PinyinComparator. An empty pinyin string is taken as "#".
     */
    private void buildSearchIndex() {
        // The list is cleared and refilled in place by the listener callback, while SearchTask
        // reads the same list on a background thread.
        memberEntries.clear();
        String[] memberEntry;
        ArrayList<String> sources = new ArrayList<>();
        // The index is built from the cached group's members, while the grid shows getAllMembers(). Search
        // therefore only covers the members list.
        sources.addAll(CircleManager.getInstance().getGroup(groupId).members);

        for (String item : sources) {
            memberEntry = new String[4];
            memberEntry[0] = item;// onconId
            memberEntry[1] = CircleManager.getInstance().getContactHelper().getNickName(memberEntry[0]);// nickName
            // Example: a nickname whose pinyin is "wang" gets the letter index "W"; a nickname
            // that yields no pinyin gets "#" in both slots.
            memberEntry[2] = PinyinUtil.toPinyin(memberEntry[1]);// pinyin
            if (TextUtils.isEmpty(memberEntry[2])) {
                memberEntry[2] = "#";
            }
            memberEntry[3] = String.valueOf(Character
                    .toUpperCase(memberEntry[2].charAt(0)));// letterIndex
            memberEntries.add(memberEntry);
        }

        try {
            // If sorting fails, the error is logged and the entries stay in member order, still
            // searchable.
            Collections.sort(memberEntries, new PinyinComparator());
        } catch (Exception e) {
            Log.error(e);
        }
    }

    private GroupInfo getGroupInfo() {
        return groupInfo;
    }

    private void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    private GroupSettingAdapter getMemberAdapter() {
        return memberAdapter;
    }

    private class SearchAction implements SearchBar.SearchActionListener {
        @Override
        public void search() {
            doSearch();
        }

        @Override
        public void clear() {
            clearSearch();
        }
    }

    private class SearchTask extends AsyncTask<String, Integer, ArrayList<String>> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible there.
         */
        private boolean filtered;

        @Override
        public ArrayList<String> doInBackground(String... params) {
            String keyword = params[0];
            filtered = !TextUtils.isEmpty(keyword);
            ArrayList<String> memberIds = new ArrayList<>();

            try {
                // An empty keyword returns all members and leaves filtered false, so onPostExecute
                // resets shownMembers to null.
                if (TextUtils.isEmpty(keyword)) {
                    return getGroupInfo().getAllMembers();
                }
                for (String[] entry : memberEntries) {
                    // Case-sensitive substring match on the id or the nickname. For example, "an"
                    // matches the nickname "Dan" but not "DAN".
                    if (entry[0].indexOf(keyword) > -1 || entry[1].indexOf(keyword) > -1) {
                        memberIds.add(entry[0]);
                    }
                }
            } catch (Exception e) {
                // On an error, the ids matched so far are still returned.
                Log.error(e);
            }

            return memberIds;
        }

        @Override
        public void onProgressUpdate(Integer... values) {}

        @Override
        public void onPostExecute(ArrayList<String> memberIds) {
            try {
                getMemberAdapter().refresh(memberIds,
                    getGroupInfo().owners);
                // shownMembers changes only after the refresh succeeds, so it names the list the
                // grid actually holds.
                shownMembers = filtered ? memberIds : null;
            } catch (Exception e) {
                Log.error(e);
            } finally {
                // The dialog opened in doSearch closes even when the refresh throws.
                hideProgressDialog();
            }
        }
    }

    private void doSearch() {
        showProgressDialog(R.string.wait, false);
        String keyword = searchBar.searchEdit.getText().toString();
        // Action items show only for an empty keyword. This matches onItemClick, which treats the
        // last positions as actions only while shownMembers is null.
        memberAdapter.setShowActionItems(TextUtils.isEmpty(keyword));
        new SearchTask().execute(keyword);
    }

    private void clearSearch() {
        // Clearing reuses doSearch, which reads the current text. An empty box takes the
        // empty-keyword path and restores all members.
        doSearch();
    }
}
