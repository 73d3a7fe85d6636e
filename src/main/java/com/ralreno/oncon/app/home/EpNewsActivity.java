/*
 * Shows a paged, searchable list of topics fetched through EpTopicApi. SearchTask sends the search
 * bar text, the current page and pageSize in the background. On a result with code "0" it replaces
 * the topics list when page is 0 and appends otherwise, then refreshes EpNewsAdapter, which holds
 * the same list instance. Pull to refresh, search and clear all reset page to 0, and stopping on
 * the last item loads the next page. The SwipeRefreshLayout's refreshing flag doubles as the busy
 * guard against starting a second load.
 */
package com.ralreno.oncon.app.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.home.model.EpTopicM;
import com.ralreno.oncon.app.live.widget.CommonListDecoration;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.EpTopicApi;

public class EpNewsActivity extends BaseActivity {
    public TitleView title;
    public SearchBar search;
    public SwipeRefreshLayout srl;
    public RecyclerView rv;

    /**
     * Shared by reference with the adapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    public ArrayList<EpTopicM> topics = new ArrayList<>();

    public EpNewsAdapter adapter;

    /**
     * page is a zero-based page index. Paging assumes every full page holds exactly pageSize
     * items.
     */
    public int pageSize = 10;
    public int page = 0;
    /**
     * Set in onScrolled from the layout manager and read in onScrollStateChanged to decide whether
     * to load more.
     */
    public int lastVisiblePosition=0;

    public class SearchTask extends AsyncTask<String, Integer, ApiResult> {

        @Override
        public ApiResult doInBackground(String... values) {

            ApiResult result = null;
            try {
                // Any failure is logged and becomes a null result, which onPostExecute treats like
                // an unsuccessful call.
                result = new EpTopicApi(EpNewsActivity.this).searchTopics(EpNewsActivity.this.search.editText.getText().toString(), page + "", pageSize);
            } catch (Throwable e) {
                Log.e(e);
            }
            return result;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        @Override
        public void onPostExecute(ApiResult o) {
            // The refresh indicator is stopped on every outcome. After a failure the list keeps
            // its old contents, and scrolling can trigger loads again.
            if (srl.isRefreshing()) {
                srl.setRefreshing(false);
            }
            if (o != null && "0".equalsIgnoreCase(o.getCode()) && o.getData() instanceof List) {
                // Page 0 means a fresh query, so old topics are dropped before adding; later pages
                // are appended.
                if (page == 0) {
                    topics.clear();
                }
                topics.addAll((List<EpTopicM>) o.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ep_topic);
        ButterKnife.bind(this);
        search.onSearchActionListener = new SearchBar.SearchActionListener() {
            @Override
            public void clear() {
                EpNewsActivity.this.clearSearch();
            }

            @Override
            public void search() {
                EpNewsActivity.this.doSearch();
            }
        };
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public int scrollVerticallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
                return super.scrollVerticallyBy(i, recycler, state);
            }
        };
        rv.setLayoutManager(layoutManager);
        adapter = new EpNewsAdapter(this, topics);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new CommonListDecoration());
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EpNewsActivity.this.page = 0;
                new SearchTask().execute();
            }
        });
        // Initial load of page 0 with whatever the search bar holds.
        srl.setRefreshing(true);
        new SearchTask().execute();

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skipped while a request is running, because the refresh flag is set before each
                // SearchTask starts.
                if (EpNewsActivity.this.srl.isRefreshing()) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When idle on the last item, a list size that is not a multiple of pageSize
                    // means the last page came back short, so loading stops. Otherwise page
                    // becomes size / pageSize. For example, 20 topics give page 2, 25 topics stop
                    // here, and an empty list gives page 0.
                    if (lastVisiblePosition == EpNewsActivity.this.adapter.getItemCount() - 1) {
                        //这里写分页在加载的逻辑
                        if(EpNewsActivity.this.topics.size() % pageSize!=0){
                            return;
                        }
                        if (EpNewsActivity.this.topics != null && EpNewsActivity.this.topics.size() != 0) {
                            EpNewsActivity.this.page = EpNewsActivity.this.topics.size() / pageSize;
                        } else {
                            EpNewsActivity.this.page = 0;
                        }
                        EpNewsActivity.this.srl.setRefreshing(true);
                        new SearchTask().execute();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //计算当前屏幕可见的最后一个position 使预加载的功能
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    /**
     * doSearch and clearSearch both restart from page 0. The query text is taken from the search
     * bar when the task runs.
     */
    public final void doSearch() {
        page = 0;
        srl.setRefreshing(true);
        new SearchTask().execute();
    }

    public final void clearSearch() {
        page = 0;
        srl.setRefreshing(true);
        new SearchTask().execute();
    }
}
