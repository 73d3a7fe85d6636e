/*
 * Lists a group's owners and members so the user can tick several of them and remove them from the
 * group. onCreate gets the GroupInfo for the groupId extra. LoadRowsTask builds and sorts rows of
 * {account, display name, pinyin, index letter} on a background thread, then filters them by the
 * search text. showRows copies the result into listData, which backs a MemberSelectAdapter whose
 * checkbox callbacks keep selectedIds and the title count up to date. The right title button sends
 * selectedIds to KickMemberTask. A side index bar scrolls the list and briefly shows the chosen
 * letter, and an ONCON_FRIEND_CHANGED broadcast reloads the rows.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.SideIndexBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiResult;
import unnamed.CircleManager;
import unnamed.ContactCache;
import unnamed.DisplayUtil;
import unnamed.GroupInfo;
import unnamed.MemberSelectAdapter;
import unnamed.PinyinComparator;
import unnamed.PinyinUtil;
import unnamed.ReceiverUtil;
import unnamed.StringUtils3;

/**
 * 删除群成员
 *
 */
public class IMGroupMemDelActivity extends BaseActivity implements
        SideIndexBar.OnLetterChangedListener {
    public TitleView titleView;
    public SearchBar searchBar;

    public ListView memberListView;
    public MemberSelectAdapter memberAdapter;

    public SideIndexBar sideIndexBar;
    public TextView overlayView;

    public Handler handler;
    public HideOverlayTask hideOverlayTask;

    public String groupId;
    public GroupInfo groupInfo;

    public OnNotiReceiver notiReceiver;

    /**
     * The upper bound that onClick checks before removing anyone.
     */
    public int maxSelectCount = 10;
    /**
     * The same list object is given to the adapter, so showRows refills it in place rather than
     * replacing it.
     */
    public ArrayList<String[]> listData = new ArrayList<String[]>();

    /**
     * Account ids of the ticked rows, added and removed by the adapter's checkbox callback.
     */
    public ArrayList<String> selectedIds = new ArrayList<String>();

    /**
     * Rebuilt on each load and kept apart from memberRows so that filterRows can always place
     * owners before members.
     */
    public ArrayList<String[]> ownerRows = new ArrayList<String[]>();
    public ArrayList<String[]> memberRows = new ArrayList<String[]>();

    public ContactCache nameResolver;

    public void initController() {
        nameResolver = CircleManager.getInstance().getContactCache();
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
    }

    public void initContentView() {
        setContentView(R.layout.app_im_group_mem_del);
    }

    public void initViews() {
        titleView = (TitleView) findViewById(R.id.title);
        memberListView = (ListView) findViewById(R.id.friend_LV);
        sideIndexBar = (SideIndexBar) findViewById(R.id.friend_MLLV);
        sideIndexBar
                .setNavigationBarHeight(DisplayUtil
                        .getNavigationBarHeight(IMGroupMemDelActivity.this));

        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.editText.setHint(R.string.search_memo2);

        // The overlay shows the current index letter in the middle of the window.
        overlayView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlayView.setVisibility(View.INVISIBLE);

        // The overlay is added straight to the window manager as not focusable and not touchable,
        // so it never takes input away from the list underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A failed addView is only logged, which is why onDestroy guards removeViewImmediate as
        // well.
        try {
            windowManager.addView(overlayView, lp);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setValues, setListeners and updateRightTitle, which read
        // searchBar, sideIndexBar and titleView. groupInfo must be set before setValues starts the
        // load.
        initController();
        initContentView();
        initViews();

        groupId = getIntent().getStringExtra("groupId");
        getIntent().getBooleanExtra("callDelMemIF", true);
        groupInfo = CircleManager.getInstance().getGroupInfo(groupId);

        setValues();
        setListeners();
        updateRightTitle(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver registered in setListeners is released here, and the window-level overlay
        // is removed because it is not part of the activity's layout.
        ReceiverUtil.unregister(this, notiReceiver);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.removeViewImmediate(overlayView);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a search is active, back clears the search text and consumes the key instead
            // of closing the screen.
            if (!StringUtils3.isEmpty(searchBar.editText.getText().toString())) {
                searchBar.editText.setText("");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            this.finish();
        } else if (id == R.id.common_title_TV_right) {
            // The button stays clickable while it is greyed out, so an empty selection is rejected
            // here with a toast.
            if (selectedIds.size() == 0) {
                toastToMessage(R.string.message_minselect_people);
                return;
            }

            if (selectedIds.size() > maxSelectCount) {
                toastToMessage(getString(R.string.app_im_select_max_num,
                        maxSelectCount));
                return;
            }

            showProgressDialog(R.string.wait, true);
            // The task receives the live selectedIds list, not a copy.
            new KickMemberTask(selectedIds).execute();
        }
    }

    public void setListeners() {
        sideIndexBar.setOnLetterChangedListener(this);
        searchBar.searchActionListener = new SearchBar.SearchActionListener() {
            @Override
            public void search() {
                doSearch();

            }

            @Override
            public void clear() {
                clearSearch();

            }
        };

        IntentFilter filter = new IntentFilter();
        // A friend change leads to finishNoti, which reloads the rows so that renamed contacts
        // show their new display names.
        filter.addAction("ONCON_FRIEND_CHANGED");
        notiReceiver = new OnNotiReceiver();
        notiReceiver.addNotiListener("ONCON_FRIEND_CHANGED", this);
        ReceiverUtil.register(this, notiReceiver, filter);
    }

    public class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            // Runs 1500 ms after the last letter change to hide the overlay.
            overlayView.setVisibility(View.GONE);

        }
    }

    public void setValues() {
        showProgressDialog(R.string.wait, true);
        String keyword = searchBar.editText.getText().toString();
        // The current search text is passed along so that a reload keeps the user's filter.
        new LoadRowsTask().execute(new String[]{keyword});
    }

    /**
     * Matches the keyword as a case-sensitive substring of the account (row[0]) or the display
     * name (row[1]), never of the pinyin. For example, "an" keeps a row whose name is "Dan". An
     * empty keyword returns every owner followed by every member, and an error during matching
     * returns whatever was collected up to that point.
     */
    public final ArrayList filterRows(String keyword) {
        ArrayList rows = new ArrayList();
        try {
            if (TextUtils.isEmpty(keyword)) {
                rows.addAll(ownerRows);
                rows.addAll(memberRows);
            } else {
                for (String[] row : ownerRows) {
                    if (row[0].indexOf(keyword) > -1
                            || row[1].indexOf(keyword) > -1) {
                        rows.add(row);
                    }
                }

                for (String[] row : memberRows) {
                    if (row[0].indexOf(keyword) > -1
                            || row[1].indexOf(keyword) > -1) {
                        rows.add(row);
                    }
                }
            }
        } catch (Exception e) {
            Log.error(e);
        }
        return rows;
    }

    public final void doSearch() {
        showProgressDialog(R.string.wait, true);
        String keyword = searchBar.editText.getText().toString();
        new SearchTask().execute(new String[]{keyword});
    }

    public final void clearSearch() {
        doSearch();
    }

    public class LoadRowsTask extends AsyncTask<String, Integer, ArrayList> {

        @Override
        public ArrayList doInBackground(String... params) {

            // Both lists are rebuilt on the background thread, and an error there is only logged,
            // so filtering still runs on what has been built.
            try {
                // create owner rows
                buildOwnerRows();

                // create member rows
                buildMemberRows();
            } catch (Exception e) {
                Log.error(e);
            }

            ArrayList rows = filterRows(params[0]);
            return rows;
        }

        @Override
        public void onPostExecute(ArrayList rows) {
            showRows(rows);
            hideProgressDialog();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }
    }

    public class SearchTask extends AsyncTask<String, Integer, ArrayList> {

        @Override
        public ArrayList doInBackground(String... params) {
            // Searching only re-filters the rows already built and does not rebuild them from
            // groupInfo.
            ArrayList rows = filterRows(params[0]);
            return rows;
        }

        @Override
        public void onPostExecute(ArrayList rows) {
            showRows(rows);
            hideProgressDialog();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. The adapter is created only on the first call, and
     * later calls just notify it, because listData is the list the adapter holds.
     */
    public final void showRows(ArrayList rows) {
        try {
            listData.clear();
            listData.addAll(rows);

            if (memberAdapter == null) {
                memberAdapter = new MemberSelectAdapter(this, listData, groupInfo);
                memberAdapter.setCheckedListener(new MemberSelectAdapter.CheckBoxCheckedListener() {
                    @Override
                    public void checkedChanged(String id, boolean checked) {
                        // A tick adds the account id and an untick removes it, after which the
                        // title shows the new count.
                        if (checked) {
                            selectedIds.add(id);
                        } else {
                            selectedIds.remove(id);
                        }
                        int selected = selectedIds.size();
                        updateRightTitle(selected);
                    }
                });
                memberAdapter.setListView(memberListView);
                // The adapter is given the shared selectedIds list.
                memberAdapter.setSelectedNames(selectedIds);
                memberListView.setAdapter(memberAdapter);
            } else {
                memberAdapter.notifyDataSetChanged();
            }

            // The side index is refreshed on every display so that its letters match the filtered
            // rows.
            sideIndexBar.setIndexItems(memberAdapter.getIndexes());
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * For example, 3 selected gives the delete string followed by "(3)", while 0 gives just the
     * delete string in the disabled text colour.
     */
    public final void updateRightTitle(int selected) {
        String title = "";
        String selectedText = getString(R.string.delete);
        if (selected == 0) {
            title = selectedText;
        } else {
            title = selectedText + "(" + selected + ")";
        }
        titleView.setRightValue(title);
        if (selected == 0) {
            titleView.getRightView().setTextColor(
                    getResources().getColor(R.color.title_center_text_disable_color));
        } else {
            titleView.getRightView().setTextColor(getResources().getColor(R.color.title_center_text_color));
        }
    }

    @Override
    public void finishNoti(String action) {
        super.finishNoti(action);

        if ("ONCON_FRIEND_CHANGED".equals(action)) {
            // setValues is posted to the UI thread because it shows a dialog and starts an
            // AsyncTask, and both must be done from the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setValues();

                }
            });
        }
    }

    @Override
    public void onLetterChanged(String key, int currPosition) {
        memberAdapter.scrollToIndex(key);
        overlayView.setText(key);
        overlayView.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 1500 ms timer, so quick letter changes keep
        // the overlay visible until 1.5 s after the last change.
        handler.removeCallbacks(hideOverlayTask);
        handler.postDelayed(hideOverlayTask, 1500);

    }

    /**
     * Every owner row gets the index letter "#", so owners all sit under that index whatever their
     * names are.
     */
    public final void buildOwnerRows() {
        ownerRows.clear();

        ArrayList<String> ownerList = new ArrayList<String>();
        // The owners are copied into a local list first, and the loop then works on that copy
        // instead of on groupInfo.owners itself.
        ownerList.addAll(groupInfo.owners);
        for (String account : ownerList) {
            String[] row = new String[4];
            row[0] = account;
            row[1] = nameResolver.getDisplayName(account);
            row[2] = PinyinUtil.toPinyin(row[1]);
            row[3] = "#";

            ownerRows.add(row);
        }

        try {
            // A failed sort is only logged, and the rows are kept in their existing order.
            Collections.sort(ownerRows, new PinyinComparator());
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public final void buildMemberRows() {
        memberRows.clear();

        ArrayList<String> memberList = new ArrayList<String>();
        memberList.addAll(groupInfo.members);
        for (String account : memberList) {
            String[] row = new String[4];
            row[0] = account;
            row[1] = nameResolver.getDisplayName(account);
            row[2] = PinyinUtil.toPinyin(row[1]);
            // The index letter is the upper-cased first pinyin character, for example "zhangsan"
            // gives "Z". An empty pinyin is taken as "#", so the row still sorts and gives "#".
            if (TextUtils.isEmpty(row[2])) {
                row[2] = "#";
            }
            row[3] = String.valueOf(Character.toUpperCase(row[2].charAt(0)));

            memberRows.add(row);
        }

        try {
            Collections.sort(memberRows, new PinyinComparator());
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public class KickMemberTask extends AsyncTask<String, Integer, ApiResult> {

        public List<String> memberIds;

        public KickMemberTask(List<String> memberIds) {
            this.memberIds = memberIds;
        }

        @Override
        public ApiResult doInBackground(String... params) {

            try {
                // The removal runs on the background thread; if it throws, the error is logged and
                // an empty ApiResult is returned instead.
                ApiResult result = groupInfo.kickMember(memberIds);
                return result;
            } catch (Exception e) {
                Log.error(e);
            }

            return new ApiResult();
        }

        @Override
        public void onPostExecute(ApiResult result) {
            try {
                hideProgressDialog();

                // Status "0" counts as success, which shows a toast and closes the screen. Any
                // other status shows the server message, or "delete" plus "fail" when the message
                // is empty.
                if ("0".equals(result.getStatus())) {
                    toastToMessage(getString(R.string.delete)
                            + getString(R.string.success));

                    finish();
                } else {
                    if (TextUtils.isEmpty(result.getMessage())) {
                        toastToMessage(getString(R.string.delete)
                                + getString(R.string.fail));
                    } else {
                        toastToMessage(result.getMessage());
                    }
                }

            } catch (Exception e) {
                Log.error(e);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }
    }
}
