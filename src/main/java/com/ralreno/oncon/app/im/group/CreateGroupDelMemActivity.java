/*
 * Lets the user pick members to remove from a map passed in the "members" extra, and returns the
 * picks as the "delMembers" extra with RESULT_OK. Loading and searching run in AsyncTasks.
 * LoadMembersTask rebuilds sortedMembers from the map using contact-cache names and pinyin index
 * letters. Both tasks hand matching rows to showMembers, which refills shownMembers, the list the
 * MemberSelectAdapter draws. Checkbox changes update selectedNames and the delete label, the side
 * index bar scrolls the list and flashes a letter overlay, and an ONCON_FRIEND_CHANGED
 * notification reloads everything.
 */
package com.ralreno.oncon.app.im.group;

import android.content.Context;
import android.content.Intent;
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
import java.util.HashMap;

import unnamed.CircleManager;
import unnamed.ContactCache;
import unnamed.DisplayUtil;
import unnamed.MemberSelectAdapter;
import unnamed.PinyinComparator;
import unnamed.PinyinUtil;
import unnamed.ReceiverUtil;
import unnamed.StringUtils3;

public class CreateGroupDelMemActivity extends BaseActivity implements SideIndexBar.OnLetterChangedListener {

    public OnNotiReceiver notiReceiver;

    public TitleView titleView;
    public SearchBar searchBar;
    public ListView listView;
    public SideIndexBar sideIndexBar;
    public TextView overlayText;
    public HideOverlayTask hideOverlayTask;
    public MemberSelectAdapter membersAdapter;

    /**
     * Upper limit on picks, checked when confirming. More than this shows a toast instead of
     * returning.
     */
    public int maxSelect = 10;

    /**
     * The adapter holds this list, so it is cleared and refilled in place and never reassigned.
     */
    public ArrayList<String[]> shownMembers = new ArrayList<>();
    /**
     * Strings reported by the adapter's checkbox listener. The adapter is also given this list
     * through setSelectedNames, and it is returned as delMembers.
     */
    public ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Re-read from the intent on every setValues call.
     */
    public HashMap<String, Object> members;
    public ArrayList<String[]> allMembers = new ArrayList<>();
    /**
     * Rows of {id, name, pinyin, index letter}, sorted by PinyinComparator.
     */
    public ArrayList<String[]> sortedMembers = new ArrayList<>();

    public ContactCache contactData;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The contact cache and handler must exist before setValues starts loading,
        // and the views must be found before setValues reads the search text and setListeners
        // wires them.
        initController();
        initContentView();
        initViews();
        setValues();
        setListeners();

        // Nothing is checked yet, so the bare label is shown in the disabled colour.
        updateDeleteButton(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with text in the search box clears the text and consumes the key instead of
        // leaving. A second Back then closes the screen as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !StringUtils3.isEmpty(searchBar.searchEdit.getText()
                .toString())) {
            searchBar.searchEdit.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void clearSearch() {
        // Re-runs the search with whatever the box now holds. After a clear that is empty, which
        // lists every row.
        doSearch();
    }

    public final void clearAllMembers() {
        allMembers.clear();
    }

    public final void buildSortedList() {
        sortedMembers.clear();
        ArrayList<String> u = new ArrayList<>();
        u.addAll(members.keySet());
        String[] s = null;
        for (String id : u) {
            s = new String[4];
            s[0] = id;
            s[1] = contactData.getName(id);
            s[2] = PinyinUtil.toPinyin(s[1]);
            // Each row is {id, name, pinyin, upper-cased first pinyin letter}; the letter keys the
            // side index. An empty pinyin string is taken as "#".
            if (TextUtils.isEmpty(s[2])) {
                s[2] = "#";
            }
            // Example: pinyin "zhang" gives index letter "Z"; a pinyin starting with a digit keeps
            // that digit.
            s[3] = String.valueOf(Character.toUpperCase(s[2].charAt(0)));
            sortedMembers.add(s);
        }
        try {
            // If the comparator throws, the failure is logged and the rows stay in keySet order.
            Collections.sort(sortedMembers, new PinyinComparator());
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public final ArrayList searchMembers(String searchStr) {
        ArrayList results = new ArrayList<>();

        try {
            // An empty query returns every row. Otherwise a row matches when its id or name
            // contains the query as a case-sensitive substring, so "li" does not match "Li".
            if (TextUtils.isEmpty(searchStr)) {
                results.addAll(allMembers);
                results.addAll(sortedMembers);

            } else {
                for (String[] s : allMembers) {
                    if (s[0].indexOf(searchStr) > -1 || s[1].indexOf(searchStr) > -1) {
                        results.add(s);
                    }
                }
                for (String[] s : sortedMembers) {
                    if (s[0].indexOf(searchStr) > -1 || s[1].indexOf(searchStr) > -1) {
                        results.add(s);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the rows matched so far are still returned.
            Log.exception(e);
        }
        return results;
    }

    @Override
    public void finishNoti(String name) {
        super.finishNoti(name);
        // The receiver registered in setListeners delivers this name. setValues touches views and
        // shows a dialog, so it is posted to the UI thread.
        if ("ONCON_FRIEND_CHANGED".equals(name)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setValues();

                }
            });
        }
    }

    public class SearchMembersTask extends AsyncTask<String, Integer, ArrayList> {
        @Override
        public ArrayList doInBackground(String... params) {
            // Searches the rows already built without rebuilding them.
            return searchMembers(params[0]);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(ArrayList result) {
            showMembers(result);
            hideProgressDialog();
        }

    }

    public class LoadMembersTask extends AsyncTask<String, Integer, ArrayList> {

        @Override
        public ArrayList doInBackground(String... params) {
            // The rebuild runs on the worker thread. A failure is logged and the search still runs
            // over whatever rows exist.
            try {
                clearAllMembers();
                buildSortedList();
            } catch (Exception e) {
                Log.exception(e);
            }
            return searchMembers(params[0]);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(ArrayList result) {
            // Both tasks end on the UI thread by showing the result and dismissing the dialog
            // opened by setValues or doSearch.
            showMembers(result);
            hideProgressDialog();
        }

    }

    public final void showMembers(ArrayList result) {
        try {
            shownMembers.clear();
            shownMembers.addAll(result);

            // The adapter is built once, on the first result, and wired to selectedNames and the
            // list view. Later results only refill shownMembers and notify it.
            if (membersAdapter == null) {
                membersAdapter = new MemberSelectAdapter(this, shownMembers);
                membersAdapter.setCheckedListener(new MemberSelectAdapter.CheckBoxCheckedListener() {
                    @Override
                    public void checkedChanged(String name, boolean checked) {
                        if (checked) {
                            selectedNames.add(name);
                        } else {
                            selectedNames.remove(name);
                        }

                        // The delete label follows the count of checked entries.
                        updateDeleteButton(selectedNames.size());
                    }
                });
                membersAdapter.setListView(listView);
                membersAdapter.setSelectedNames(selectedNames);
                listView.setAdapter(membersAdapter);
            } else {
                membersAdapter.notifyDataSetChanged();
            }

            // The side bar's letters are reset from the adapter after each refill.
            sideIndexBar.setIndexItems(membersAdapter.getIndexes());
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public final void updateDeleteButton(int size) {
        // Example: three picks give the delete string followed by "(3)"; zero picks show the bare
        // string in the disabled colour.
        String value = size == 0 ? getString(R.string.delete) : getString(R.string.delete) + "(" + size + ")";
        titleView.setRightValue(value);
        if(size == 0) {
            titleView.getRightView().setTextColor(getResources().getColor(R.color.title_center_text_disable_color));
        } else {
            titleView.getRightView().setTextColor(getResources().getColor(R.color.title_center_text_color));
        }
    }

    public void initController() {
        contactData = CircleManager.getInstance().getContactCache();
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
    }

    public void initContentView() {
        setContentView(R.layout.app_im_group_mem_del);
    }

    public void initViews() {
        titleView = (TitleView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.friend_LV);
        sideIndexBar = (SideIndexBar) findViewById(R.id.friend_MLLV);
        sideIndexBar.setNavigationBarHeight(DisplayUtil.getNavigationBarHeight(this));
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.searchEdit.setHint(R.string.search_memo2);

        // The letter overlay is a separate window, neither touchable nor focusable, so it does not
        // take touches from the list. If adding it fails, the error is only logged.
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.addView(overlayText, lp);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public void setValues() {
        // LoadMembersTask dismisses this dialog when it posts its result.
        showProgressDialog(R.string.wait, true);
        String searchStr = searchBar.searchEdit.getText().toString();
        // The map is read from the intent each time, so a reload after a friend change uses the
        // same map with names looked up again.
        members = (HashMap<String, Object>) getIntent().getSerializableExtra("members");
        new LoadMembersTask().execute(searchStr);
    }

    public void setListeners() {
        sideIndexBar.setOnLetterChangedListener(this);
        searchBar.actionListener = new SearchBar.SearchActionListener() {

            @Override
            public void clear() {
                clearSearch();
            }

            @Override
            public void search() {
                doSearch();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("ONCON_FRIEND_CHANGED");
        notiReceiver = new OnNotiReceiver();
        notiReceiver.addListener("ONCON_FRIEND_CHANGED", this);
        // Registered here and unregistered in onDestroy.
        ReceiverUtil.registerReceiver(this, notiReceiver, filter);
    }

    public final void doSearch() {
        showProgressDialog(R.string.wait, true);
        String searchStr = searchBar.searchEdit.getText().toString();
        new SearchMembersTask().execute(searchStr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiverUtil.unregisterReceiver(this, notiReceiver);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        try {
            // Any error while removing the overlay, for example when it was never added, is caught
            // and printed.
            windowManager.removeViewImmediate(overlayText);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.common_title_TV_left) {
            finish();

        } else if (viewId == R.id.common_title_TV_right) {
            // Confirming needs between one and maxSelect picks. With maxSelect 10, eleven picks
            // show the limit toast and nothing is returned.
            if (selectedNames.size() == 0) {
                toastToMessage(R.string.message_minselect_people);
                return;
            }
            if (selectedNames.size() > maxSelect) {
                toastToMessage(getString(R.string.app_im_select_max_num, maxSelect));
                return;
            }
            Intent intent = new Intent();
            // CreateGroupActivity handles a "delMembers" extra by removing each entry from its
            // members map.
            intent.putExtra("delMembers", selectedNames);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onLetterChanged(String indexChar, int indexPosition) {
        membersAdapter.scrollToIndex(indexChar);

        overlayText.setText(indexChar);
        overlayText.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 1500 ms timer. The overlay stays up while
        // letters keep changing and disappears 1.5 s after the last one.
        handler.removeCallbacks(hideOverlayTask);
        handler.postDelayed(hideOverlayTask, 1500);
    }

    public class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }

    }

}
