/*
 * Shows a live session's time, message count and commend count above two swipeable pages, one
 * listing viewers and one listing non-viewers. Each page is a LiveListView with pull-to-refresh.
 * Both refresh paths call fetchLiveStatus on the same liveData and copy their list out of it when
 * the fetch succeeds. Tab titles live in tabTitles and are re-read by the pager adapter, so a
 * refresh that changes a count updates its tab after the adapter is notified.
 */
package com.ralreno.oncon.app.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.adapter.ViewPageAdapter;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.app.live.LiveViewerListAdapter;
import com.ralreno.oncon.app.live.widget.LiveListView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.BooleanCallback;
import unnamed.LiveInfo;
import unnamed.LiveStateRequest;

public class LiveDetailActivity extends BaseActivity {
    public LiveInfo liveData;
    public LiveController controller;

    public TextView timeView;
    public TextView msgNumView;
    public TextView commendNumView;
    public TabPageIndicator indicator;
    public ViewPager pager;
    public List<View> pageViews;
    public LiveDetailPagerAdapter pagerAdapter;

    public LiveListView viewerListView;
    public List<LiveStateRequest> viewers;
    public LiveViewerListAdapter viewerAdapter;

    public LiveListView unviewListView;
    public List<LiveStateRequest> unviewers;
    public LiveViewerListAdapter unviewAdapter;

    /**
     * Index 0 is the viewer tab and 1 the non-viewer tab, matching the order pages are added. Each
     * refresh rewrites its slot with the size in parentheses, e.g. the viewer title followed by
     * "(3)" for three viewers.
     */
    public String[] tabTitles = new String[]{
            MyApplication.getInstance().getResources().getString(R.string.app_live_view_count),
            MyApplication.getInstance().getResources().getString(R.string.app_live_unview_count)
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveData = (LiveInfo) getIntent().getSerializableExtra("liveData");

        setContentView(R.layout.app_live_detail_activity);
        timeView = (TextView) findViewById(R.id.time);
        msgNumView = (TextView) findViewById(R.id.msg_num);
        commendNumView = (TextView) findViewById(R.id.commend_num);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);
        controller = new LiveController(this);

        timeView.setText(liveData.getTimeText());
        msgNumView.setText(liveData.msgCount);
        commendNumView.setText(liveData.commendCount);

        pageViews = new ArrayList<>();
        viewerListView = new LiveListView(this);
        // The cast requires LiveListView's recycler to use a LinearLayoutManager; the divider
        // follows its orientation.
        DividerItemDecoration midDecoration = new DividerItemDecoration(this,
                ((LinearLayoutManager) viewerListView.recyclerView.getLayoutManager()).getOrientation());
        midDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.app_live_viewer_list_mid_divider));
        viewerListView.recyclerView.addItemDecoration(midDecoration);
        // The adapter holds this list, so refreshes clear and refill it in place and then notify,
        // rather than replacing it.
        viewers = new ArrayList<>();
        // The boolean selects the viewer form of the row adapter; the non-viewer page passes
        // false.
        viewerAdapter = new LiveViewerListAdapter(viewers, true);
        viewerListView.recyclerView.setAdapter(viewerAdapter);
        viewerListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh work is posted to the main thread, where the list and adapter are
                // changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshViewers();
                    }
                });
            }
        });
        pageViews.add(viewerListView);

        unviewListView = new LiveListView(this);
        DividerItemDecoration midDecoration2 = new DividerItemDecoration(this,
                ((LinearLayoutManager) unviewListView.recyclerView.getLayoutManager()).getOrientation());
        midDecoration2.setDrawable(ContextCompat.getDrawable(this, R.drawable.app_live_viewer_list_mid_divider));
        unviewListView.recyclerView.addItemDecoration(midDecoration2);
        unviewers = new ArrayList<>();
        unviewAdapter = new LiveViewerListAdapter(unviewers, false);
        unviewListView.recyclerView.setAdapter(unviewAdapter);
        unviewListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUnviewers();
                    }
                });
            }
        });
        pageViews.add(unviewListView);

        pagerAdapter = new LiveDetailPagerAdapter(pageViews);
        // A limit of 2 keeps both pages alive, so neither list is rebuilt when swiping between
        // them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        // The indicator takes its tab labels from the adapter's getPageTitle.
        indicator.setViewPager(pager);

        // Both lists start loading as the screen opens, each with its spinner already showing.
        viewerListView.setRefreshing(true);
        refreshViewers();
        unviewListView.setRefreshing(true);
        refreshUnviewers();
    }

    /**
     * On success the viewer list is replaced by liveData.viewers and tab 0 shows the new count. On
     * failure the old list stays. The spinner stops either way.
     */
    public final void refreshViewers() {
        if (!viewerListView.isRefreshing()) {
            viewerListView.setRefreshing(true);
        }
        controller.fetchLiveStatus(liveData, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    viewers.clear();
                    viewers.addAll(liveData.viewers);
                    viewerAdapter.notifyDataSetChanged();
                    tabTitles[0] = MyApplication.getInstance().getResources().getString(R.string.app_live_view_count) + "(" + viewers.size() + ")";
                    pagerAdapter.notifyDataSetChanged();
                }
                viewerListView.setRefreshing(false);
            }
        });
    }

    /**
     * Mirrors refreshViewers for the second page with its own fetch; the spinner stops whether or
     * not the fetch succeeds.
     */
    public final void refreshUnviewers() {
        if (!unviewListView.isRefreshing()) {
            unviewListView.setRefreshing(true);
        }
        // The non-viewer list is filled from liveData.unviewers after fetchLiveStatus returns.
        controller.fetchLiveStatus(liveData, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    unviewers.clear();
                    unviewers.addAll(liveData.unviewers);
                    unviewAdapter.notifyDataSetChanged();
                    tabTitles[1] = MyApplication.getInstance().getResources().getString(R.string.app_live_unview_count) + "(" + unviewers.size() + ")";
                    // Notifying the pager adapter makes the indicator re-read the updated tab
                    // title.
                    pagerAdapter.notifyDataSetChanged();
                }
                unviewListView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }

    /**
     * Titles are read from tabTitles at call time, so counts written by a refresh appear once the
     * adapter is notified.
     */
    public class LiveDetailPagerAdapter extends ViewPageAdapter {
        public LiveDetailPagerAdapter(List<View> pagerList) {
            super(pagerList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
