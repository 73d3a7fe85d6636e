/*
 * Searches contacts for the typed text and opens the screen that matches a tapped result. The
 * search bar's listener objects reach this activity's private state through a set of static
 * accessors, and triggerSearch leads into performSearch. performSearch clears the results list and
 * binds a SearchResultAdapter to the list view. It then submits a ContactSearchTask to a
 * single-thread executor, so searches run one at a time in submission order. onItemClick
 * dispatches on the result's runtime type to a member, friend, group-chat or account-chat screen.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.MngSelfInfoActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AccountInfo;
import unnamed.AccountManager;
import unnamed.ContactDao;
import unnamed.ContactLauncher;
import unnamed.ContactSearchBarListener;
import unnamed.ContactSearchTask;
import unnamed.ContactSearchTriggerListener;
import unnamed.ContactManager;
import unnamed.Friend;
import unnamed.PublicAccountManager;
import unnamed.KeyValueStore;
import unnamed.Member;
import unnamed.Refreshable;
import unnamed.SearchResultAdapter;
import unnamed.BlackListEntry;
import unnamed.StringUtils2;
import unnamed.ThreadListAdapter;

public class ContactSearchActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, Refreshable {
    private ThreadListAdapter defaultAdapter;
    private ListView listView = null;
    private SearchBar searchBar;
    /**
     * Written by the listeners through setSearching and read through isSearching. This class
     * itself only resets it to false in resetSearch.
     */
    private boolean searching = false;
    private RelativeLayout emptyLayout;
    /**
     * Created on the first search and cleared, not replaced, on later ones, so a reference
     * obtained through getResults still points at the live list.
     */
    private ArrayList results;
    private ExecutorService executor;
    private SearchResultAdapter searchAdapter;
    KeyValueStore messageHelper;
    public PublicAccountManager contactHelper;
    public ContactDao contactSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageHelper = new KeyValueStore(this);
        contactHelper = new PublicAccountManager(this);
        // Built once, with the username logged in when the activity is created.
        contactSource = new ContactDao(AccountManager.getInstance()
                .getUsername());
        // Having a single worker means a new search waits until the previous ContactSearchTask has
        // finished.
        executor = Executors.newSingleThreadExecutor();
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_contact_search);
        listView = (ListView) findViewById(R.id.im_thread_list_DLL);
        listView.setOnItemClickListener(this);
        initSearchBar();
    }

    private void initSearchBar() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.searchEdit.setHint(getString(R.string.search_memo_message));
        searchBar.barListener = new ContactSearchBarListener(this);
        searchBar.triggerListener = new ContactSearchTriggerListener(this);
        searchBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.common_title_TV_right:
                Intent intent = new Intent(ContactSearchActivity.this,
                        ContactMsgCenterActivity.class);
                intent.putExtra("launch", 2);
                startActivity(intent);
                break;
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.common_title_TV_center_linear:
                break;
            case R.id.im_thread_list_Button_sethead:
                startActivity(new Intent(ContactSearchActivity.this,
                        MngSelfInfoActivity.class));
                break;
            // Cancel and a tap on the empty view both hide the soft keyboard before closing the
            // screen.
            case R.id.top_search_right_txt://取消
            case R.id.im_empty_view:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBar.searchEdit.getWindowToken(), 0);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes results directly. A result whose type matches none of the four
        // branches is ignored.
        Object data = results.get(position);
        if (data instanceof Member) {
            // Records the member (enterprise code, employee id) as a recent contact before opening
            // the detail screen.
            messageHelper.saveValue(((Member) data).enterCode,
                    ((Member) data).empId);
            ContactLauncher.openContactDetail(this, (Member) data);
        } else if (data instanceof Friend) {
            // A Friend is copied into a BlackListEntry, with userId as mobile and userName as
            // name, because that is the type openFriendDetail takes.
            BlackListEntry object = new BlackListEntry();
            object.mobile = ((Friend) data).userId;
            object.name = ((Friend) data).userName;
            ContactLauncher.openFriendDetail(this, object);
        } else if (data instanceof SIXmppGroupInfo) {
            // A group opens its chat by groupid under "data". An account opens by accountId, with
            // its name passed as well.
            Intent intent = new Intent(this, IMGroupMessageListActivity.class);
            intent.putExtra("data", ((SIXmppGroupInfo) data).groupid);
            startActivity(intent);
        } else if (data instanceof AccountInfo) {
            Intent intent = new Intent(this, IMMessageListActivity.class);
            intent.putExtra("data", ((AccountInfo) data).accountId);
            intent.putExtra("key_contactinfo_name",
                    ((AccountInfo) data).accountName);
            startActivity(intent);

        }
    }

    public static void triggerSearch(ContactSearchActivity contactSearchActivity) {
        contactSearchActivity.performSearch();
    }

    /**
     * Returns the value just assigned, because a Java assignment expression evaluates to that
     * value.
     */
    public static boolean setSearching(ContactSearchActivity activity,
                                       boolean b) {
        return activity.searching = b;
    }

    public static boolean isSearching(ContactSearchActivity activity) {
        return activity.searching;
    }

    public static void clearSearch(ContactSearchActivity activity) {
        activity.resetSearch();
    }

    public static ArrayList getResults(ContactSearchActivity activity) {
        return activity.results;
    }

    public static SearchResultAdapter getSearchAdapter(
            ContactSearchActivity activity) {
        return activity.searchAdapter;
    }

    private void performSearch() {
        String words = StringUtils2.trimText(searchBar.searchEdit.getText()
                .toString());

        // Text that is blank after trimming shows a toast and returns, leaving the list and the
        // earlier results as they were.
        if (StringUtils2.isEmpty(words)) {
            toastToMessage(R.string.no_search_word);
            return;
        }
        // The list is made visible and bound to the adapter before the task is submitted, so
        // results have a bound adapter to appear in.
        listView.setVisibility(View.VISIBLE);
        if (results == null) {
            results = new ArrayList();
        } else {
            results.clear();
        }
        if (searchAdapter == null) {
            searchAdapter = new SearchResultAdapter(this,
                    results);
        }
        listView.setAdapter(searchAdapter);
        executor.submit(new ContactSearchTask(this, words));
    }

    /**
     * Empties the search text, switches the list back to defaultAdapter and hides it.
     */
    private void resetSearch() {
        searching = false;
        searchBar.searchEdit.setText("");
        listView.setAdapter(defaultAdapter);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // Checks for the current account's ".png" head file. emptyLayout is shown when that file
        // is missing and hidden when it exists.
        boolean headFileExists = ContactManager.getHeadFile(AccountManager.getInstance().getAccount(), ".png").exists();
        if (headFileExists) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
