/*
 * Lets the user search contacts by keyword and pick one to add. onCreate takes a snapshot of every
 * friend from ContactSyncHelper, builds the views, and then registers a static change listener
 * that onDestroy unregisters. A search runs only on the keyboard's search action; its callback
 * fills searchResults and swaps between the result list and the empty view. Tapping add on a
 * result opens AddLinkmanActivity, and when that returns RESULT_OK this screen closes as well.
 * Typing only toggles the clear button and the empty view.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.adapter.LinkManSearchAdapter;
import com.ralreno.oncon.data.LinkManFriend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ContactSyncHelper;
import unnamed.DeviceSettingsUtil;
import unnamed.ThemeManager;

public class SearchAddLinkmanActivity extends BaseActivity implements TextWatcher {

    public EditText searchBox;
    public TextView cancelView;
    public ImageView clearAllView;
    public RecyclerView resultList;
    public View emptyView;

    public ContactSyncHelper linkmanManager;
    /**
     * The full friend list, handed to the adapter through setAllFriends and kept up to date by
     * linkmanListener.
     */
    public List<LinkManFriend> allLinkmen = new ArrayList<>();
    /**
     * Rows of the latest non-empty search; the add listener indexes into it by adapter position.
     */
    public List<LinkManFriend> searchResults = new ArrayList<>();

    public LinkManSearchAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        linkmanManager = new ContactSyncHelper(this);
        allLinkmen.addAll(linkmanManager.getAllFriends());
        initView();
        // Registered after initView because every callback calls adapter.notifyDataSetChanged, and
        // the adapter is only created in initView.
        ContactSyncHelper.registerListener(linkmanListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the static listener so the helper stops calling into a destroyed activity.
        ContactSyncHelper.unregisterListener(linkmanListener);
    }

    public final void initView() {
        setContentView(R.layout.activity_linkman_searchadd);

        // With a fake status bar, the placeholder view is shown, sized to the device status bar
        // and given the title background.
        if (AppConfig.useFakeStatusBar) {
            View fakeStatusBar = findViewById(R.id.fake_status_bar);
            fakeStatusBar.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceSettingsUtil.getStatusBarHeight(this);
            // A reported height of zero or less keeps the placeholder's layout height.
            if (statusBarHeight > 0) {
                fakeStatusBar.getLayoutParams().height = statusBarHeight;
            }
            fakeStatusBar.setBackground(ThemeManager.getInstance().getDrawable(R.drawable.common_title_bg));
        }

        searchBox = (EditText) findViewById(R.id.lm_search_box);
        searchBox.addTextChangedListener(this);
        cancelView = (TextView) findViewById(R.id.lm_cancel);
        clearAllView = (ImageView) findViewById(R.id.lm_clear_all);
        // These clicks go to onClick below, but cancelView's listener is replaced further down by
        // one that also just finishes.
        cancelView.setOnClickListener(this);
        clearAllView.setOnClickListener(this);
        resultList = (RecyclerView) findViewById(R.id.linkman_Search_Result);
        emptyView = findViewById(R.id.lm_empty_view);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        adapter = new LinkManSearchAdapter();
        adapter.setItems(searchResults);
        adapter.setAllFriends(allLinkmen);
        adapter.setAddMode(true);
        resultList.setAdapter(adapter);

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false lets other editor actions
                // take their default handling.
                if (DeviceSettingsUtil.isSearchAction(actionId, event)) {
                    // Trimmed, so a keyword of only spaces counts as empty and just shows the
                    // toast.
                    String content = searchBox.getText().toString().trim();

                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(SearchAddLinkmanActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
                    } else {
                        showProgressDialog(R.string.wait, true);
                        linkmanManager.searchFriends(content, new ContactSyncHelper.SearchCallback() {
                            @Override
                            public void onSearchResult(List<LinkManFriend> results) {
                                hideProgressDialog();
                                // A non-empty result replaces the old rows and shows the list. A
                                // null or empty result leaves the old rows in searchResults but
                                // hides the list behind the empty view.
                                if (results != null && results.size() > 0) {
                                    searchResults.clear();
                                    searchResults.addAll(results);
                                    adapter.notifyDataSetChanged();
                                    if (emptyView.getVisibility() == View.VISIBLE)
                                        emptyView.setVisibility(View.GONE);
                                    if (resultList.getVisibility() == View.GONE)
                                        resultList.setVisibility(View.VISIBLE);
                                } else {
                                    if (emptyView.getVisibility() == View.GONE)
                                        emptyView.setVisibility(View.VISIBLE);
                                    if (resultList.getVisibility() == View.VISIBLE)
                                        resultList.setVisibility(View.GONE);
                                }
                            }
                        });
                        // The keyboard is hidden right after the search is started, without
                        // waiting for the callback.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                    }
                    // Returning true consumes the action, including when only the empty-keyword
                    // toast was shown.
                    return true;
                }
                return false;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemAddListener(new LinkManSearchAdapter.OnItemAddListener() {
            @Override
            public void onAddClick(int position) {
                Intent intent = new Intent(SearchAddLinkmanActivity.this, AddLinkmanActivity.class);
                // Passes the clicked result entry as Serializable, and request code 1001 lets
                // onActivityResult recognise this flow.
                intent.putExtra("data", (Serializable) searchResults.get(position));
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful add closes the search too; any other result leaves the user on the
            // results.
            if (requestCode == 1001) finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.lm_cancel) {
            finish();
        } else if (id == R.id.lm_clear_all) {
            // Clearing the text triggers afterTextChanged, which hides this button and the empty
            // view.
            searchBox.setText("");
        }
    }

    /**
     * Each single-friend callback finds the first entry in allLinkmen whose mobile equals the
     * friend's, ignoring case. When nothing changes it returns early, without a refresh.
     */
    public ContactSyncHelper.FriendChangeListener linkmanListener = new ContactSyncHelper.FriendChangeListener() {
        @Override
        public void onFriendAdded(LinkManFriend friend) {
            if (friend == null) return;
            LinkManFriend assign = null;

            for (LinkManFriend lm : allLinkmen) {
                if (lm.mobile.equalsIgnoreCase(friend.mobile)) {
                    assign = lm;
                    break;
                }
            }
            // Adds only when no entry has that mobile, so a repeated add event still leaves a
            // single entry.
            if (assign == null) {
                allLinkmen.add(friend);
            } else {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFriendRemoved(LinkManFriend friend) {
            if (friend == null) return;
            LinkManFriend assign = null;

            for (LinkManFriend lm : allLinkmen) {
                if (lm.mobile.equalsIgnoreCase(friend.mobile)) {
                    assign = lm;
                    break;
                }
            }
            if (assign != null) {
                // Removes the stored entry found by mobile, not the passed object, so a separate
                // object with the same mobile still removes it.
                allLinkmen.remove(assign);
            } else {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFriendUpdated(LinkManFriend friend) {
            if (friend == null) return;
            LinkManFriend assign = null;

            for (LinkManFriend lm : allLinkmen) {
                if (lm.mobile.equalsIgnoreCase(friend.mobile)) {
                    assign = lm;
                    break;
                }
            }
            if (assign != null) {
                // Only the remark is copied; every other field of the stored entry keeps its
                // value.
                assign.remark = friend.remark;
            } else {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFriendsReplaced(List<LinkManFriend> friends) {
            if (friends == null) return;
            // The list is cleared and refilled in place, so the object passed to setAllFriends is
            // the one that changes.
            allLinkmen.clear();
            allLinkmen.addAll(friends);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();

        // Empty text hides both the clear button and the empty view.
        if (TextUtils.isEmpty(content)) {
            clearAllView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            clearAllView.setVisibility(View.VISIBLE);
            // With text present, the empty view shows only when no rows from an earlier search
            // remain.
            if (searchResults != null && !searchResults.isEmpty())
                emptyView.setVisibility(View.GONE);
            else
                emptyView.setVisibility(View.VISIBLE);
        }
    }
}
