package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.MessageManager;
import unnamed.SearchGroupResultLoader;

/**
 * The chat groups whose name matches "keyword", ten a page (SearchGroupResultLoader); "more"
 * fetches the next page. A group the user is in opens its chat; any other the request to join
 * (JoinGroupFromDepartmentActivity).
 */
public class SearchGroupResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 10;

    private TitleView titleView;
    private ListView listView;
    private TextView moreButton;
    private ArrayAdapter<String> adapter;
    private final ArrayList<String> names = new ArrayList<String>();
    /**
     * names is rebuilt from this list in the same order, so a row's position is also its index
     * here.
     */
    private final ArrayList<SIXmppGroupInfo> groupList = new ArrayList<SIXmppGroupInfo>();
    private String keyword;
    /** The page asked for next (from 1). */
    private int startIndex = 1;
    /**
     * The same weak-reference handler pattern keeps a finished screen from being held by the
     * loader thread.
     */
    private final Handler handler = new ResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group_result);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        listView = (ListView) findViewById(R.id.search_group_result_LV);
        moreButton = (TextView) findViewById(R.id.search_group_more_btn);
        moreButton.setOnClickListener(this);
        moreButton.setVisibility(View.GONE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        keyword = getIntent().getStringExtra("keyword");
        loadPage();
    }

    private void loadPage() {
        // The handler closes this dialog on both success and failure.
        showProgressDialog(R.string.loading, true);
        // The handler expects the loader to have appended the new page to groupList before sending
        // 0.
        new Thread(new SearchGroupResultLoader(this)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.search_group_more_btn) {
            // "more" is visible only after a full page, when startIndex has already moved to the
            // next page.
            loadPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on names matching groupList position for position.
        SIXmppGroupInfo group = groupList.get(position);
        Intent intent;
        // Membership is judged by whether the group exists locally.
        if (MessageManager.getInstance().isGroupExist(group.groupid)) {
            intent = new Intent(this, IMGroupMessageListActivity.class);
            intent.putExtra("data", group.groupid);
        } else {
            intent = new Intent(this, JoinGroupFromDepartmentActivity.class);
            intent.putExtra("groupId", group.groupid);
            intent.putExtra("groupName", group.name);
        }
        startActivity(intent);
    }

    public static String getKeyword(SearchGroupResultActivity activity) {
        return activity.keyword;
    }

    public static int getStartIndex(SearchGroupResultActivity activity) {
        return activity.startIndex;
    }

    public static ArrayList<SIXmppGroupInfo> getGroupList(SearchGroupResultActivity activity) {
        return activity.groupList;
    }

    public static Handler getHandler(SearchGroupResultActivity activity) {
        return activity.handler;
    }

    /** 0: a page was added to the list; 1: the search failed. */
    static class ResultHandler extends Handler {

        final WeakReference<SearchGroupResultActivity> activityRef;

        ResultHandler(SearchGroupResultActivity activity) {
            activityRef = new WeakReference<SearchGroupResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchGroupResultActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideProgressDialog();
            if (msg.what == 0) {
                // names still holds the previous count, so this is the size before the page. For
                // example, with 10 shown and 10 added, 20 − 10 = 10 shows "more" and moves
                // startIndex from 2 to 3; adding 4 hides it.
                int before = activity.names.size();
                activity.names.clear();
                for (SIXmppGroupInfo group : activity.groupList) {
                    activity.names.add(group.name);
                }
                activity.adapter.notifyDataSetChanged();
                boolean fullPage = activity.groupList.size() - before >= PAGE_SIZE;
                activity.moreButton.setVisibility(fullPage ? View.VISIBLE : View.GONE);
                if (fullPage) {
                    activity.startIndex++;
                }
                // The empty-list toast only appears when nothing has been found across all pages.
                if (activity.groupList.isEmpty()) {
                    activity.toastToMessage(R.string.no_data);
                }
            } else {
                activity.toastToMessage(R.string.fail);
            }
        }
    }
}
