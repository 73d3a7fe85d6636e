/*
 * Shows the user's blacklist. onCreate lays out the screen, shows a progress dialog and starts
 * BlackListFetchTask on a background thread, then waits for a message on a weakly held handler.
 * Message 1 fills the list from the result's data; message 2 shows the server's message or a
 * no-response fallback. Two static helpers check a number against the contacts provider or the
 * current account's member table. Each tries the number as given first, then the form returned by
 * StringUtils2.convertNumber.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.BlackListAdapter;
import unnamed.BlackListFetchTask;
import unnamed.BlackListItemClickListener;
import unnamed.MemberDao;
import unnamed.ContactsProvider;
import unnamed.StringUtils2;

public class BlackListActivity extends BaseActivity {

    private ListView listView;
    private BlackListHandler handler = new BlackListHandler(this);
    private BlackListAdapter adapter;
    private ArrayList<String> blackNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view is looked up before loading starts, so a fast result can set the adapter.
        // Listeners are attached last.
        initLayout();
        findViews();
        loadBlackList();
        bindListeners();
    }

    private void initLayout() {
        initContentView(R.layout.activity_blacklist);
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.black_list);
    }

    private void loadBlackList() {
        showProgressDialog(R.string.wait, false);
        new Thread(new BlackListFetchTask(this)).start();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new BlackListItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.common_title_TV_left) {
            finish();
        }
    }

    /**
     * Static accessor for blackNumbers, which stays null until message 1 arrives.
     */
    public static ArrayList<String> getBlackNumbers(BlackListActivity blackListActivity) {
        return blackListActivity.blackNumbers;
    }

    public static class BlackListHandler extends Handler {

        WeakReference<BlackListActivity> activityRef;

        BlackListHandler(BlackListActivity activity) {
            activityRef = new WeakReference<BlackListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BlackListActivity activity = activityRef.get();
            // obj is cast before the switch, so every message must carry an ApiResult. Any other
            // what value is ignored.
            ApiResult res = (ApiResult) msg.obj;
            switch (msg.what) {
                case 1:
                    activity.hideProgressDialog();
                    // A null or empty list shows the no_data toast and leaves the list without an
                    // adapter.
                    activity.blackNumbers = (ArrayList<String>) res.getData();
                    if (getBlackNumbers(activity) != null && getBlackNumbers(activity).size() > 0) {
                        activity.adapter = new BlackListAdapter(activity, getBlackNumbers(activity));
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.toastToMessage(activity.getResources().getString(R.string.no_data));
                    }
                    break;
                case 2:
                    activity.hideProgressDialog();
                    // An empty server message falls back to the no-response string.
                    if (TextUtils.isEmpty(res.getMessage())) {
                        activity.toastToMessage(activity.getResources().getString(R.string.enter_error_servernoresponse));
                    } else {
                        activity.toastToMessage(res.getMessage());
                    }
                    break;
            }
        }
    }

    public static BlackListHandler getHandler(BlackListActivity activity) {
        return activity.handler;
    }

    /**
     * Returns true if the number is saved as given. Otherwise it retries once with the
     * convertNumber form.
     */
    public static boolean isBlockedInDatabase(String target) {
        boolean blackListed = false;
        if (ContactsProvider.getInstance(MyApplication.getInstance()).isNumberSaved(target)) {
            blackListed = true;
        } else {
            target = StringUtils2.convertNumber(target);
            if (ContactsProvider.getInstance(MyApplication.getInstance()).isNumberSaved(target)) {
                blackListed = true;
            }
        }
        return blackListed;
    }

    public static boolean isBlockedInAccount(String target) {
        boolean blackListed = false;
        // Queries the member table of the current account's database. A non-empty list means true;
        // otherwise the lookup runs once more with the convertNumber form.
        List list = new MemberDao(AccountManager.getInstance().getDbName()).findByMobile(target);
        if (list != null && list.size() > 0) {
            blackListed = true;
        } else {
            target = StringUtils2.convertNumber(target);
            list = new MemberDao(AccountManager.getInstance().getDbName()).findByMobile(target);
            if (list != null && list.size() > 0) {
                blackListed = true;
            }
        }
        return blackListed;
    }

}
