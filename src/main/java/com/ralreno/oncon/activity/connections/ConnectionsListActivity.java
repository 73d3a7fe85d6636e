/*
 * Shows a paged connections list whose source is picked by the "from" extra. The value 1 runs a
 * keyword search, 2 runs a category search using the search bar text, and 3 lists the friends of
 * the person given by "rmid"; the same value also picks the title. Each loader requests ten items,
 * resets the refresh states and posts a result code to ListHandler. The handler ends the refresh
 * and passes successful pages to showResults. Keyword and rmid results first pass through
 * fillCompanyNames, which fills blank names from local contacts or drops the entry.
 */
package com.ralreno.oncon.activity.connections;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.ConnectionsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ConnectionsListBackListener;
import unnamed.ConnectionsSearchClickListener;
import unnamed.TopSearchBar;
import unnamed.PhoneBookContact;
import unnamed.ContactsProvider;
import unnamed.OnconServiceClient;
import unnamed.ApiResult;
import unnamed.StringUtils2;

public class ConnectionsListActivity extends CommonRefreshListActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Read only by loadByRmid.
     */
    private String rmid;
    
    /**
     * Taken from the intent and later overwritten by onClick or setKeyWord. loadData reads the
     * search bar text, not this field.
     */
    private String keyWord;

    private ListHandler handler = new ListHandler(this);

    /**
     * Read from the intent only when a keyword is present (default 1), then handed to the search
     * bar setup.
     */
    private int searchType;

    private String searchHint;

    /**
     * 0 when absent. Values other than 1 to 3 leave the title unset and make loadData request
     * nothing.
     */
    private int from;

    /**
     * 初始化界面布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent has no extras. The catch then swallows the
        // failure and every field keeps its default.
        Bundle bundle = getIntent().getExtras();
        try {
            from = bundle.getInt("from", 0);
            rmid = bundle.getString("rmid");
            keyWord = bundle.getString("keyWord");
            level = bundle.getInt("level", 0);
            // The hint and search type are read only for keyword launches. A missing hint falls
            // back to the contact search hint.
            if (keyWord != null) {
                searchHint = bundle.getString("search_hint");
                if (searchHint == null) {
                    searchHint = getString(R.string.text_search_hint_contact);
                }
                searchType = bundle.getInt("search_type", 1);
            }
        } catch (Exception e) {
        }
        initLayout();
        initViews();
    }
    
    private void initLayout() {
        int titleResId = 0;
        switch(from) {
            case 1:
                titleResId = R.string.title_activity_contact_dist1;
                break;
            case 2:
                titleResId = R.string.title_activity_contact_dist2;
                break;
            case 3:
                titleResId = R.string.comm_friends;
                break;
        }
        // The title is set only when from is 1, 2 or 3.
        if (titleResId != 0) {
        titleBar.setTitle(getString(titleResId));
        }
        searchBar = TopSearchBar.create(this);
        // The activity is passed both as a click listener, so onClick stores the bar text, and as
        // the editor action listener.
        searchBar.setup(new ConnectionsListBackListener(this), searchHint, getString(R.string.btn_search),
                getString(R.string.btn_search), 0, 0, this,
                new ConnectionsSearchClickListener(this), this, searchType);
        // With a keyword, the title bar gives way to the search bar prefilled with the keyword,
        // and the keyboard is closed. Without one, the search bar is hidden.
        if (!TextUtils.isEmpty(keyWord)) {
            titleBar.hide();
            searchBar.editText.setText(keyWord);
            closeInputMethod(searchBar.editText);
        } else {
            searchBar.hide();
        }
    }


    private void initViews() {
        // Despite its name, this starts the load of page 1. reloadList reuses it to restart the
        // list.
        pageNo = 1;
        requestType = 1;
        loadPage(requestType);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key goes through performRightClick, so it follows the same path as tapping
        // the search button.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                && searchBar != null) {
            searchBar.performRightClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showResults(ArrayList<ConnectionsInfo> infos) {
        // The common-friends source (from 3) goes through showList with 1. The other sources
        // append through addItems.
        if (from == 3) {
            showList(infos, 1);
        } else {
            addItems(infos);
        }
    }

    /**
     * Fills blank names in place and returns the same list. Each blank name is looked up by
     * formatted mobile number, and the first matching contact's name is used; with no match the
     * entry is removed. The loop runs backwards so remove(i) never shifts an unvisited item. For
     * example, three items where item 1 is blank and unmatched come back as two. A null or empty
     * list is returned as it is.
     */
    private ArrayList<ConnectionsInfo> fillCompanyNames(ArrayList<ConnectionsInfo> infos) {
        if (infos != null && infos.size() > 0) {
            ContactsProvider contactsProviderTrans = ContactsProvider.getInstance(MyApplication.getInstance());
            for (int i = infos.size() - 1; i >= 0; i--) {
                ConnectionsInfo info = infos.get(i);
                if (TextUtils.isEmpty(info.name)) {
                    ArrayList<PhoneBookContact> infoMemberOnconIds = contactsProviderTrans.searchContacts(StringUtils2.formatMobile(info.mobile));
                    if (infoMemberOnconIds != null && infoMemberOnconIds.size() > 0) {
                        info.name = infoMemberOnconIds.get(0).name;
                    } else {
                        infos.remove(i);
                    }
                }
            }
        }
        return infos;
    }
    private void loadByKeyword(String keyWord) {
        OnconServiceClient client = new OnconServiceClient(this);
        // Page size "10", last item id and page number, as in the other loaders.
        ApiResult apiResult = client.searchRmPersonLevel1("10", lastItemId(), keyWord, String.valueOf(pageNo));
        refreshState = CommonRefreshListActivity.RefreshState.IDLE;
        loadMoreState = CommonRefreshListActivity.LoadMoreState.IDLE;
        ArrayList<ConnectionsInfo> infos = (ArrayList<ConnectionsInfo>) apiResult.getData();
        // Only successful pages go through name filling (code 1). Failures post the raw data with
        // code 2.
        if ("0".equals(apiResult.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = fillCompanyNames(infos);
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = infos;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    private void loadByCategory(String category) {
        OnconServiceClient client = new OnconServiceClient(this);
        // Category results use codes 3 and 4 and skip name filling.
        ApiResult apiResult = client.searchLevel2Persons("10", lastItemId(), category, String.valueOf(pageNo));
        refreshState = CommonRefreshListActivity.RefreshState.IDLE;
        loadMoreState = CommonRefreshListActivity.LoadMoreState.IDLE;
        ArrayList<ConnectionsInfo> infos = (ArrayList<ConnectionsInfo>) apiResult.getData();
        if ("0".equals(apiResult.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = infos;
            msg.what = 3;
            handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = infos;
            msg.what = 4;
            handler.sendMessage(msg);
        }
    }

    private void loadByRmid() {
        OnconServiceClient client = new OnconServiceClient(this);
        // The level from the intent is sent as a string, together with the person id from "rmid".
        ApiResult apiResult = client.getFriendsList(String.valueOf(level), "10", lastItemId(), String.valueOf(pageNo), rmid);
        refreshState = CommonRefreshListActivity.RefreshState.IDLE;
        loadMoreState = CommonRefreshListActivity.LoadMoreState.IDLE;
        ArrayList<ConnectionsInfo> infos = (ArrayList<ConnectionsInfo>) apiResult.getData();
        if ("0".equals(apiResult.getStatus())) {
            Message msg = Message.obtain();
            msg.obj = fillCompanyNames(infos);
            msg.what = 5;
            handler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = infos;
            msg.what = 6;
            handler.sendMessage(msg);
        }
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        // Only stores the bar text. Loading reads the bar directly.
        keyWord = searchBar.getText();
    }

    /**
     * Holds the activity weakly and ends the refresh on every message. Success codes 1, 3 and 5
     * show results; failure codes 2, 4 and 6 fall through to default.
     */
    static class ListHandler extends Handler {
        WeakReference<ConnectionsListActivity> activityRef;

        ListHandler(ConnectionsListActivity activity) {
            activityRef = new WeakReference<ConnectionsListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConnectionsListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.refreshListView.onRefreshComplete();
            switch (msg.what) {
                case 1:
                    ArrayList<ConnectionsInfo> infos = (ArrayList<ConnectionsInfo>) (msg.obj);
                    activity.showResults(infos);
                    break;
                case 3:
                    infos = (ArrayList<ConnectionsInfo>) (msg.obj);
                    activity.showResults(infos);
                    break;
                case 5:
                    infos = (ArrayList<ConnectionsInfo>) (msg.obj);
                    activity.showResults(infos);
                    break;
                default:
                    break;
            }
        }
    }

    public static void reloadList(ConnectionsListActivity activity) {
        activity.initViews();
    }

    public static String getKeyWord(ConnectionsListActivity activity) {
        return activity.keyWord;
    }

    /**
     * Sets the keyword and returns the value just stored.
     */
    public static String setKeyWord(ConnectionsListActivity activity, String keyWord) {
        activity.keyWord = keyWord; 
        return activity.keyWord;
    }

    @Override
    public void loadData() {
        // Dispatches on from. Cases 1 and 2 pass the current bar text, not keyWord, and any other
        // value requests nothing.
        switch (from) {
            case 1:
                loadByKeyword(searchBar.getText());
                break;
            case 2:
                loadByCategory(searchBar.getText());
                break;
            case 3:
                loadByRmid();
                break;
            default:
                break;
        }
    }
}
