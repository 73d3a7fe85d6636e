/*
 * Builds the service screen: a collapsing header with a grid of personal apps, a three-button snap
 * bar and a district spinner above a RecyclerView of ads and app classes. onCreateView inflates
 * once, binds views, sets up the list and snap menu, creates the data loader and starts a load.
 * Loader callbacks refill the shared lists in place and post codes to MessageHandler, which
 * refreshes the adapter or rebuilds the grid on the handler's thread. A custom layout manager and
 * header listeners pass leftover scroll between the list and the header behavior.
 */
package com.ralreno.oncon.module.service;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseFragment;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AppAdData;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.module.service.widget.APHeaderView;
import com.ralreno.oncon.module.service.widget.APSnapView;
import com.ralreno.oncon.app.live.widget.CommonListDecoration;
import com.ralreno.oncon.module.service.widget.support.ATHeaderBehavior;
import com.ralreno.oncon.receiver.OnNotiReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.DefaultClickListener;
import unnamed.DeviceSettingsUtil;
import unnamed.ReceiverUtil;
import unnamed.ServiceDataLoader;

public class ServiceFragment extends BaseFragment {
    public View rootView;
    public Activity activity;
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mRefreshLayout;
    public APHeaderView mHeaderView;
    public APSnapView mSnapView;
    public LinearLayout snapView;
    public GridLayout gridMenuView;
    public Spinner district;
    public ImageView snapScan;
    public ImageView snapOrder;
    public ImageView snapWallet;

    /**
     * Created in setupRecyclerView, and it receives adList and classList themselves.
     */
    public ServiceAdapter adapter;
    /**
     * These lists are cleared and refilled in place, never replaced, so the adapter and grid keep
     * seeing the same objects.
     */
    public ArrayList<AppAdData> adList = new ArrayList<>();
    public ArrayList<PersonAppData> personAppList = new ArrayList<>();
    public ArrayList<AppClassData> classList = new ArrayList<>();
    public ServiceDataLoader dataLoader;
    public OnNotiReceiver notiReceiver;
    /**
     * Holds the grid cells from the last buildGridMenu, including the trailing "more" cell.
     */
    public ArrayList<ServiceGridmenuItemView> gridMenuItems = new ArrayList<>();
    /**
     * Caps how many personal apps go into the grid. With the "more" cell that makes at most 8
     * cells, which is two full rows of 4.
     */
    public int maxGridItems = 7;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment, so messages sent from loader callbacks run there.
     */
    public MessageHandler handler = new MessageHandler(this);

    public String[] districts;
    public ArrayAdapter<String> districtAdapter;

    public class MessageHandler extends Handler {
        public WeakReference<ServiceFragment> fragmentRef;

        public MessageHandler(ServiceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Codes 1 and 2 come from the ads and classes callbacks and both just refresh the adapter;
         * code 3 comes from the personal apps callback and rebuilds the grid.
         */
        @Override
        public void handleMessage(Message msg) {
            ServiceFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 1:
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    buildGridMenu();
            }
        }
    }

    /**
     * Requires initDataLoader and view binding first, since loadData uses dataLoader and district.
     */
    public void refresh(boolean loadNet) {
        loadData(loadNet);
    }

    public final void loadData(boolean loadNet) {
        //  加载广告位
        dataLoader.loadAds(loadNet);
        //  加载个人应用
        dataLoader.loadPersonApps(loadNet);
        //  加载应用分类
        dataLoader.loadAppClasses(loadNet);

        // The spinner adapter is rebuilt from the string array on every load, so a refresh resets
        // the spinner's list.
        districts = MyApplication.getInstance().getResources().getStringArray(R.array.service_district);
        districtAdapter = new ArrayAdapter<String>(activity, R.layout.fragment_service_district_item, districts);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        district.setAdapter(districtAdapter);
    }

    public final void buildGridMenu() {
        // Clearing the list and the layout first lets this run again after each personal apps load
        // without leaving old cells behind.
        gridMenuItems.clear();
        gridMenuView.removeAllViews();

        // Each cell takes a quarter of the screen width, matching the 4 columns set below.
        int w = BaseActivity.screenWidth/4;
        int h = activity.getResources().getDimensionPixelSize(R.dimen.dp70);
        for (PersonAppData data : personAppList) {
            ServiceGridmenuItemView itemView = new ServiceGridmenuItemView(activity);
            itemView.setData(data);
            gridMenuItems.add(itemView);
        }
        /*
         * more item
         * */
        ServiceGridmenuItemView itemView = new ServiceGridmenuItemView(activity);
        itemView.setMoreItem();
        gridMenuItems.add(itemView);

        // Rounds up to whole rows. For example, 5 apps plus "more" give 6 cells: 6/4 = 1 with
        // remainder 2, so 2 rows. 7 apps plus "more" give 8 cells and exactly 2 rows.
        int rowCount = gridMenuItems.size()/4;
        int remaindCount = gridMenuItems.size()%4;
        rowCount = rowCount + (remaindCount==0?0:1);

        gridMenuView.setColumnCount(4);
        gridMenuView.setRowCount(rowCount);
        // The grid's height is set explicitly to rows times cell height, e.g. 2 rows give 2×dp70.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowCount*h);
        gridMenuView.setLayoutParams(params);

        for(int i=0;i<gridMenuItems.size();i++) {
            // Fills the grid row by row. For example, cell 5 goes to row 5/4 = 1 and column 5%4 =
            // 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i/4);
            GridLayout.Spec columnSpec = GridLayout.spec(i%4);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            layoutParams.height = h;
            layoutParams.width = w;
            layoutParams.setGravity(Gravity.CENTER);
            gridMenuView.addView(gridMenuItems.get(i), layoutParams);
        }
    }

    /**
     * Adds three cells, each a third of the screen wide. It is called once per inflated root view
     * from setupRecyclerView, so the cells are not duplicated.
     */
    public final void buildSnapMenu() {
        int w = BaseActivity.screenWidth/3;
        int h = activity.getResources().getDimensionPixelSize(R.dimen.dp80);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        /*
         * 扫描
         * */
        ServiceSnapmenuItemView itemView = new ServiceSnapmenuItemView(activity);
        itemView.txt.setText(R.string.service_scan);
        itemView.img.setImageResource(R.drawable.ic_service_scan);
        itemView.setOnClickListener(scanClickListener);
        snapView.addView(itemView, params);
        /*
         * 订单
         * */
        itemView = new ServiceSnapmenuItemView(activity);
        itemView.txt.setText(R.string.service_order);
        itemView.img.setImageResource(R.drawable.ic_service_order);
        itemView.setOnClickListener(orderClickListener);
        snapView.addView(itemView, params);
        /*
         * 钱包
         * */
        itemView = new ServiceSnapmenuItemView(activity);
        itemView.txt.setText(R.string.service_wallet);
        itemView.img.setImageResource(R.drawable.ic_service_wallet);
        itemView.setOnClickListener(walletClickListener);
        snapView.addView(itemView, params);

        /*
         * 顶部图标点击事件
         * */
        snapScan.setOnClickListener(scanClickListener);
        snapOrder.setOnClickListener(orderClickListener);
        snapWallet.setOnClickListener(walletClickListener);
    }

    /**
     * Declared before walletClickListener because field initializers run in order; if it came
     * after, walletClickListener would be set to null.
     */
    public DefaultClickListener defaultClickListener = new DefaultClickListener();
    public View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DeviceSettingsUtil.startCaptureActivity(activity);
        }
    };
    public View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MoreActivity.class);
            startActivity(intent);
        }
    };
    public View.OnClickListener walletClickListener = defaultClickListener;

    public final void initDataLoader() {
        // Registers for the "ONCON_MYSERVICE_CHANGEED" broadcast with this fragment as the
        // listener; onDestroy unregisters it.
        notiReceiver = new OnNotiReceiver();
        notiReceiver.addListener("ONCON_MYSERVICE_CHANGEED", this);
        ReceiverUtil.register(activity, notiReceiver, new IntentFilter("ONCON_MYSERVICE_CHANGEED"));

        dataLoader = new ServiceDataLoader(activity);
        dataLoader.listener = new ServiceDataLoader.OnLoadListener() {

            @Override
            public void onPersonAppsLoaded(boolean success) {
                if (success) {
                    personAppList.clear();
                    // Copies at most maxGridItems entries. For example, 10 loaded apps give 7 in
                    // the grid.
                    for (int i = 0; i < dataLoader.personAppList.size(); i++) {
                        if(i >= maxGridItems)
                            break;
                        personAppList.add(dataLoader.personAppList.get(i));
                    }
                }
                // Sent even when loading fails, so the grid is still rebuilt from the previous
                // list plus the "more" cell.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onAdsLoaded(boolean loadSuccess) {
                if (loadSuccess) {
                    adList.clear();
                    adList.addAll(dataLoader.adList);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onAllAppsLoaded(boolean success) {

            }

            @Override
            public void onRecommendAppsLoaded(boolean success) {

            }

            @Override
            public void onClassesLoaded(boolean loadSuccess) {
                // Copies the loader's class list whatever the success flag says.
                classList.clear();
                classList.addAll(dataLoader.classList);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onClassAppsLoaded(boolean success) {

            }

            @Override
            public void onSearchAppsLoaded(boolean success) {

            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation. It is detached from its old parent because
        // a View can have only one parent, and adding it to a new one would throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_service, container, false);
            ButterKnife.bind(this, rootView);

            // Setup must come after binding, since it uses mHeaderView and mRecyclerView.
            // initDataLoader must come before refresh, because loadData calls dataLoader.
            setupRecyclerView(rootView);
            initDataLoader();
            refresh(false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering errors are logged rather than thrown, so teardown still completes.
        try {
            super.onDestroy();
            if (notiReceiver != null) {
                ReceiverUtil.unregister(activity, notiReceiver);
            }
        } catch (Throwable e) {
            Log.printStackTrace(e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void setupRecyclerView(View rootView) {
        // RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false) {
            /**
             * 当到达最顶部时
             */
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                // When scrolling up (dy < 0) and the list moves less than asked, it is at the top,
                // and the rest goes to the header behavior, clamped between -scrollRange and 0.
                // For example, with dy = -50 and consumed = -20, -30 goes to the header.
                int consumed = super.scrollVerticallyBy(dy, recycler, state);
                if (dy < 0 && consumed != dy) { //说明到达了最顶部
                    ATHeaderBehavior behavior = mHeaderView.getBehavior();
                    if (behavior != null) {
                        return consumed + behavior.scroll((CoordinatorLayout) mHeaderView.getParent(),
                                mHeaderView, dy - consumed, -mHeaderView.getScrollRange(), 0);
                    }
                }
                return consumed;
            }
        };

        mHeaderView.setOnHeaderFlingUnConsumedListener(new APHeaderView.OnHeaderFlingUnConsumedListener() {
            @Override
            public int onFlingUnConsumed(APHeaderView abHeaderView, int velocityY, int consumedY) {
                // Scrolls the list by the negated consumedY from the header fling; the same value
                // is returned even when the header has no behavior.
                if (mHeaderView.getBehavior() != null) {
                    mRecyclerView.scrollBy(0, -consumedY);
                }
                return -consumedY;
            }
        });

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter = new ServiceAdapter(activity, adList, classList));
        mRecyclerView.addItemDecoration(new CommonListDecoration());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the list stops scrolling, the header behavior gets onStopScroll to settle
                // the header.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {   //不滚动时
                    APHeaderView.Behavior behavior = mHeaderView.getBehavior();
                    if (behavior != null) {
                        behavior.onStopScroll((CoordinatorLayout) mHeaderView.getParent(), mHeaderView);
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-to-refresh hides the spinner at once and does not call refresh.
                mRefreshLayout.setRefreshing(false);
            }
        });


        buildSnapMenu();
    }
}
