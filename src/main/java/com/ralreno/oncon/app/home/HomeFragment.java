/*
 * Hosts the home screen: it inflates the layout once, builds a HomeAdapter over three lists it
 * owns, and starts loading ads, apps and topics. Each loader callback copies that loader's results
 * into the matching list in place, because the adapter holds the same list objects, and then posts
 * a message to HomeHandler. The handler redraws the whole adapter and stops the pull-to-refresh
 * spinner on its looper's thread. Pulling to refresh requests all three again with reload set, and
 * onDestroy releases both loaders.
 */
package com.ralreno.oncon.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseFragment;
import com.ralreno.oncon.app.home.model.EpAdM;
import com.ralreno.oncon.app.home.model.EpTopicM;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.module.service.MoreActivity;
import com.ralreno.oncon.app.live.widget.CommonListDecoration;
import com.ralreno.oncon.widget.CustomWebTitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AppDataLoader;
import unnamed.DeviceSettingsUtil;
import unnamed.HomeDataLoader;
import unnamed.HomeMenuPresenter;

public class HomeFragment extends BaseFragment {

    public Activity activity;

    public View rootView;

    public HomeAdapter adapter;

    public View fake_status_bar;

    public RecyclerView mRecyclerView;

    public SwipeRefreshLayout mRefreshLayout;

    /**
     * These lists are cleared and refilled rather than replaced, which keeps the adapter looking
     * at the same objects.
     */
    public ArrayList<EpAdM> ads = new ArrayList<>();
    public ArrayList<PersonAppData> apps = new ArrayList<>();
    public ArrayList<EpTopicM> topics = new ArrayList<>();

    public AppDataLoader appDataLoader;
    public HomeDataLoader homeDataLoader;
    public HomeMenuPresenter menuPresenter;
    /**
     * Upper limit on the app cells copied from the loader; the adapter adds its more cell after
     * these.
     */
    public int maxAppCount = 7;

    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DeviceSettingsUtil.openSettings(activity);
        }
    };

    /**
     * Opens MoreActivity from the fragment's activity.
     */
    private View.OnClickListener scanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MoreActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment keeps rootView when its view is recreated. A view can have only one parent,
        // so it is detached from the old container before being returned again, and no reload
        // happens on this path.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // The order matters: bind fills mRecyclerView and mRefreshLayout, initViews needs them
            // and builds the adapter, initDataLoaders creates the loaders, and refreshData needs
            // those loaders.
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            ButterKnife.bind(this, rootView);
            initViews(rootView);
            initDataLoaders();

            refreshData(false);
        }

        return rootView;
    }

    /**
     * Starts the three loads. Each reports back through its own callback, which posts its own
     * handler message, so each finished load triggers its own list refresh.
     */
    public final void requestData(boolean needReload) {
        homeDataLoader.loadAds(needReload);

        appDataLoader.loadApps(needReload);

        homeDataLoader.loadTopics(needReload);
    }

    public void refreshData(boolean needReload) {
        requestData(needReload);
    }

    /**
     * Created with the fragment, so its no-argument Handler constructor ties it to the looper of
     * the thread that creates the fragment.
     */
    public HomeHandler handler = new HomeHandler(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loaders are released when the fragment is destroyed rather than when its view is,
        // matching the cached rootView that outlives the view.
        appDataLoader.release();
        homeDataLoader.release();
    }

    public final void initDataLoaders() {
        appDataLoader = new AppDataLoader(activity);
        appDataLoader.listener = new AppDataLoader.Listener() {
            @Override
            public void onLoadStart(boolean notify) {

            }

            @Override
            public void onLoadError(boolean notify) {

            }

            @Override
            public void onLoadCancel(boolean notify) {

            }

            @Override
            public void onLoadProgress(boolean notify) {

            }

            @Override
            public void onLoadFinish(boolean notify) {

            }

            @Override
            public void onLoadComplete(boolean notify) {

            }

            @Override
            public void onDataLoaded(boolean success) {
                if (success) {
                    apps.clear();
                    // Copies at most maxAppCount apps: with 10 loaded and a limit of 7, indices 0
                    // to 6 are kept. On failure the old list stays as it was, but the message is
                    // still sent so the spinner stops.
                    for (int i = 0; i < appDataLoader.apps.size(); i++) {
                        if (i >= maxAppCount) break;    // 最多显示 maxAppCount 个
                        apps.add(appDataLoader.apps.get(i));
                    }
                }

                handler.sendEmptyMessage(HomeHandler.WHAT_APPS_LOAD);
            }
        };

        homeDataLoader = new HomeDataLoader(activity);
        homeDataLoader.listener = new HomeDataLoader.Callback() {
            @Override
            public void onAdsLoaded(boolean success) {
                if (success) {
                    // Replaces all ads in place. An empty result leaves no banner row, because the
                    // adapter counts that row only when ads is non-empty.
                    ads.clear();
                    for (int i = 0; i < homeDataLoader.ads.size(); i++) {
                        ads.add(homeDataLoader.ads.get(i));
                    }
                }

                handler.sendEmptyMessage(HomeHandler.WHAT_ADS_LOAD);
            }

            @Override
            public void onTopicsLoaded(boolean success) {
                // Topics are copied whole, with no cap.
                if (success) {
                    topics.clear();
                    for (int i = 0; i < homeDataLoader.topics.size(); i++) {
                        topics.add(homeDataLoader.topics.get(i));
                    }
                }

                handler.sendEmptyMessage(HomeHandler.WHAT_TOPICS_LOAD);
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title's right button opens the menu popup anchored to the tapped view. menuPresenter
        // stays null until initViews has run.
        if (v.getId() == R.id.yxTitle_Right_LL_RLRight) {
            if (menuPresenter != null)
                menuPresenter.show(v);
        }
    }

    public class HomeHandler extends Handler {
        public static final int WHAT_ADS_LOAD = 1;
        public static final int WHAT_TOPICS_LOAD = 2;
        public static final int WHAT_APPS_LOAD = 3;
        public WeakReference<HomeFragment> activityRef;

        public HomeHandler(HomeFragment activity) {
            super();
            activityRef = new WeakReference<HomeFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment activity = activityRef.get();
            // All three message kinds do the same work: the whole adapter is redrawn, since any of
            // the lists may have changed, and the refresh spinner is stopped.
            switch (msg.what) {
                case WHAT_ADS_LOAD:
                case WHAT_TOPICS_LOAD:
                case WHAT_APPS_LOAD:
                    adapter.notifyDataSetChanged();
                    //完成刷新
                    mRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void initViews(View root) {
        // Runs after ButterKnife.bind, which is what makes mRecyclerView and mRefreshLayout usable
        // here.
        mTitleView = (CustomWebTitleView) root.findViewById(R.id.title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                return super.scrollVerticallyBy(dy, recycler, state);
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter gets this fragment's own lists, which is how the loader callbacks' in-place
        // updates reach it.
        adapter = new HomeAdapter(activity, ads, apps, topics);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new CommonListDecoration());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // A pull reloads everything with needReload true, the same work as requestData(true).
        // HomeHandler clears the spinner when results come back.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeDataLoader.loadAds(true);

                appDataLoader.loadApps(true);

                homeDataLoader.loadTopics(true);
            }
        });

        menuPresenter = new HomeMenuPresenter(activity);
        // Reads the rootView field, so onCreateView must assign it before calling initViews.
        // Clicks on this view arrive in onClick above.
        rootView.findViewById(R.id.yxTitle_Right_LL_RLRight).setOnClickListener(this);

        mTitleView.setRightViewOfRightLL(R.drawable.ic_home_title_menu);

        setTitleSkinEnable();
    }
}
