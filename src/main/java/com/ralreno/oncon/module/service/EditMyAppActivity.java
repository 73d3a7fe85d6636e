/*
 * Lets the user edit their own set of apps. A reorderable four-column grid of chosen apps sits
 * above a scrolling list that holds one app grid per app class. A horizontal strip of classes is
 * shown either inside the list header or pinned above the list, depending on scroll position.
 * ServiceManager loads person apps, app classes and user apps; its listener posts numbered
 * messages to UiHandler, which copies the loaded lists into this activity's fields on the UI
 * thread and then redraws or rebuilds the views. personApps and selectedApps are shared by the top
 * grid and every class grid, so dataChangeListener redraws all of them after any change.
 */
package com.ralreno.oncon.module.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.module.service.widget.DragGridView.DividerGridItemDecoration;
import com.ralreno.oncon.module.service.widget.DragGridView.DragAdapter;
import com.ralreno.oncon.module.service.widget.DragGridView.DragRecyclerView;
import com.ralreno.oncon.module.service.widget.DragGridView.OnRecyclerItemClickListener;
import com.ralreno.oncon.module.service.widget.SmoothListView.Filter.HeaderCategoryView;
import com.ralreno.oncon.module.service.widget.SmoothListView.SmoothListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppGridAdapter;
import unnamed.AppGridView;
import unnamed.ImageCacheUtil;
import unnamed.ServiceManager;

public class EditMyAppActivity extends BaseActivity implements SmoothListView.SmoothListViewListener {

    View fake_status_bar;
    SmoothListView smoothListView;
    RecyclerView realClassView;
    DragRecyclerView dragView;

    private HeaderCategoryView categoryView;
    /**
     * Top of headerSpacer in dp, refreshed on every handled scroll; while it is zero or positive,
     * scroll callbacks are handled even when the list is idle.
     */
    private int scrollY = 0;
    /**
     * Minimum distance in dp that the pinned header row must keep from the list top for the
     * in-list class strip to stay shown; at 1 dp or less the pinned strip takes over.
     */
    private int threshold = 1;
    /**
     * List position of the last header view; 4 is only a starting value, replaced in setupAdapters
     * once the headers exist.
     */
    private int firstClassIndex = 4;
    private View headerSpacer;
    private boolean isScrollIdle = true;
    private ServiceClassAdapter classAdapter;
    private ServiceClassAdapter categoryAdapter;
    /**
     * True while realClassView (the pinned strip) is visible and the header strip is hidden;
     * scrolling drives the class highlight only in this state.
     */
    private boolean isCategoryMode = false;
    /**
     * Set by a tap in the header strip; cleared when the list goes idle or as soon as the pinned
     * strip is showing.
     */
    private boolean isScrolling = false;
    /**
     * Header row whose top decides which strip is shown; captured once and then kept.
     */
    private View pinnedView;
    private int spacerTop;
    private int spacerHeight;
    private DataChangeListener dataChangeListener;
    private DragAdapter dragAdapter;

    private interface DataChangeListener extends AppGridAdapter.DataChangeListener {
        void onItemsChanged();
        void onGroupsChanged();
    }
    /**
     * Set by a tap in the pinned strip so the programmatic jump does not re-pick the highlight
     * from grid positions; cleared when the list reports idle.
     */
    private boolean isLoadingData = false;
    /**
     * Apps in the top draggable grid, in drag order; the class grids are given this same list.
     */
    private List<PersonAppData> personApps = new ArrayList<>();
    /**
     * Selection map shared by the top grid and all class grids; this is what the finish button
     * saves.
     */
    private HashMap<String, String> selectedApps = new HashMap<>();

    private ArrayList<AppClassData> appClasses = new ArrayList<>();
    private ArrayList<PersonAppData> userApps = new ArrayList<>();
    /**
     * rebuildGroups fills groupAdapters, gridViews and the two lists below in parallel, so index i
     * in each belongs to appClasses.get(i).
     */
    private ArrayList<AppGridAdapter> groupAdapters = new ArrayList<>();
    private ArrayList<AppGridView> gridViews = new ArrayList<>();

    private ArrayList<ArrayList<PersonAppData>> personAppsByClass = new ArrayList<>();
    private ArrayList<ArrayList<AppClassData>> appClassGroups = new ArrayList<>();




    private UiHandler uiHandler = new UiHandler(this);

    /**
     * Serves one prebuilt AppGridView per class and ignores convertView, so list position i after
     * the headers is the grid for appClasses.get(i).
     */
    private BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return gridViews == null ? 0 : gridViews.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return gridViews.get(position);
        }
    };




    /**
     * Handles loader results on the thread that created it, which is the UI thread because the
     * field is set while the activity is constructed. It holds the activity only weakly, so
     * pending messages do not keep the activity alive. Message 1 redraws the top grid. Message 3
     * copies the loaded class list into appClasses and starts another class load. Message 4 copies
     * the loaded user apps and rebuilds every class grid.
     */
    private static class UiHandler extends Handler {
        WeakReference<EditMyAppActivity> activityRef;

        UiHandler(EditMyAppActivity activity) {
            activityRef = new WeakReference<EditMyAppActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditMyAppActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    activity.dragAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    activity.getAppClasses().clear();
                    activity.getAppClasses().addAll(activity.getServiceManager().appClassList);

                    activity.getServiceManager().loadAppClasses(false);
                    break;
                case 4:
                    activity.getUserApps().clear();
                    activity.getUserApps().addAll(activity.getServiceManager().userAppList);
                    activity.rebuildGroups();
                    break;
            }
        }
    }

    /**
     * Order matters here. Views must be bound before initViews uses them. serviceManager and
     * dataChangeListener must exist before setupAdapters starts loads and rebuildGroups hands the
     * listener to each grid adapter. initViews must create categoryView and dragAdapter before
     * setupAdapters uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLightMode = true;
        setContentView(R.layout.activity_service_editmy);

        ButterKnife.bind(this);
        if (AppConfig.fakeStatusBarEnabled){
            fake_status_bar.setVisibility(View.VISIBLE);
        }

        serviceManager = new ServiceManager(this);
        serviceManager.listener = new ServiceManager.Listener() {
            @Override
            public void onStart(boolean isAuto) {

            }

            @Override
            public void onFinish(boolean isAuto) {

            }

            @Override
            public void onError(boolean isAuto) {

            }

            @Override
            public void onCancel(boolean isAuto) {

            }

            @Override
            public void onPersonAppsLoaded(boolean isAuto) {
                // The loaded list is copied only for automatic loads; a non-automatic load still
                // triggers a redraw of the top grid with whatever personApps already holds.
                if (isAuto) {
                    getPersonApps().clear();
                    getPersonApps().addAll(getServiceManager().personAppList);
                }

                getUiHandler().sendEmptyMessage(1);
            }


            @Override
            public void onAppClassesLoaded(boolean isAuto) {
                getUiHandler().sendEmptyMessage(3);
            }

            @Override
            public void onUserAppsLoaded(boolean isAuto) {
                getUiHandler().sendEmptyMessage(4);
            }
        };


        // Both callbacks redraw the top grid and every class grid, because a change to the shared
        // personApps or selectedApps can affect any of them.
        dataChangeListener = new DataChangeListener() {
            @Override
            public void onItemsChanged() {
                dragAdapter.notifyDataSetChanged();
                for (AppGridAdapter adapter : groupAdapters) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGroupsChanged() {
                dragAdapter.notifyDataSetChanged();
                for (AppGridAdapter adapter : groupAdapters) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        initViews();
        setupAdapters();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A release error is logged instead of thrown, so activity teardown is not interrupted.
        try {
            serviceManager.release();
        } catch (Throwable e) {
            Log.e(e);
        }
    }


    /**
     * Adds a 5 px header spacer, sets up both class strips and the scroll handling, adds the
     * footer, and wires the top grid for tap-to-remove and long-press drag.
     */
    private void initViews() {

        headerSpacer = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 5);
        headerSpacer.setLayoutParams(params);
        smoothListView.addHeaderView(headerSpacer);

        categoryView = new HeaderCategoryView(this);
        categoryView.fillView(new Object(), smoothListView);
        realClassView.setLayoutManager(new LinearLayoutManager(this
                , LinearLayoutManager.HORIZONTAL, false));

        smoothListView.setRefreshEnable(false);
        smoothListView.setLoadMoreEnable(false);

        smoothListView.setSmoothListViewListener(this);

        smoothListView.setOnScrollListener(new SmoothListView.ScrollListener() {
            @Override
            public void onScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching idle clears both click-driven flags, so highlight syncing resumes on
                // the next scroll.
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                if (isScrollIdle) {
                    isScrolling = false;
                    isLoadingData = false;
                }


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs while the list is moving, or when it is idle as long as the spacer's top
                // has not gone above the list top.
                if (!isScrollIdle || scrollY >= 0) {
                    if (headerSpacer == null) {
                        // 头部占位视图为空时取列表的第二个子视图
                        headerSpacer = smoothListView.getChildAt(1);
                    }

                    View targetView = headerSpacer;
                    if (targetView != null) {
                        scrollY = ImageCacheUtil.px2dip(EditMyAppActivity.this, targetView.getTop());
                        spacerHeight = ImageCacheUtil.px2dip(EditMyAppActivity.this, targetView.getHeight());
                    }

                    if (pinnedView == null) {
                        // 仅在固定视图为空时初始化
                        pinnedView = smoothListView.getChildAt(firstClassIndex - firstVisibleItem);
                    }

                    if (pinnedView != null) {
                        spacerTop = ImageCacheUtil.px2dip(EditMyAppActivity.this, pinnedView.getTop());
                    }

                    // 切换模式逻辑
                    if (spacerTop > threshold && firstVisibleItem <= firstClassIndex) {
                        callShowCategory();
                    } else {
                        callShowClassList();
                    }

                    // 点击顶部分类引起的滚动在分类模式下结束
                    if (isScrolling && isCategoryMode) {
                        isScrolling = false;
                    }

                    if (isCategoryMode && !isScrolling && !isLoadingData) {
                        callSyncCategory();
                    }
                }
            }
        });

        // 添加尾部视图
        View footerView = LayoutInflater.from(this).inflate(R.layout.view_service_more_footer
                , smoothListView, false);
        footerView.findViewById(R.id.footer);
        smoothListView.addFooterView(footerView);



        dragView.setLayoutManager(new GridLayoutManager(this, 4));
        dragView.addItemDecoration(new DividerGridItemDecoration(0));
        // The adapter is given the shared personApps and selectedApps, so edits made here or in
        // the class grids show in this grid once it is notified.
        dragAdapter = new DragAdapter(personApps, this, selectedApps);
        dragView.setAdapter(dragAdapter);
        dragView.addOnItemTouchListener(new OnRecyclerItemClickListener(dragView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {//点击删除图标

                // Removes the tapped app from both the selection map and the ordered list, then
                // redraws every grid so the class grids reflect the removal.
                PersonAppData pData = ((DragAdapter.ViewHolder) vh).data;
                ServiceManager.removeApp(selectedApps, pData.app_id, "1");
                personApps.remove(pData);

                dataChangeListener.onItemsChanged();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The first two positions are fixed: they cannot start a drag here, and onMove
                // refuses them as targets, so nothing can be moved into them either.
                if (vh.getLayoutPosition() == 0 || vh.getLayoutPosition() == 1) {
                    return;
                } else {
                    itemTouchHelper.startDrag(vh);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    //震动70毫秒
                    vibrator.vibrate(70);

                }
            }
        });
        // Drag starts only from onItemLongClick, after its position check, which is why long-press
        // drag is disabled here; swipe flags are 0, so no swipe is possible.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //如果是GridLayoutManager，需要先设置好LayoutManager，然后才能正确判断

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof GridLayoutManager) {

                    //支持上下左右的滑动
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);

                } else {

                    //支持上下的滑动
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);

                }

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                if (toPosition == 0 || toPosition == 1) {
                    return false;
                }

                // Moves the item by adjacent swaps so the list order matches notifyItemMoved. For
                // example, moving from 5 to 2 swaps 5↔4, then 4↔3, then 3↔2, which lands the item
                // at 2 and shifts the old items 2–4 down by one.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(getPersonApps(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(getPersonApps(), i, i - 1);
                    }
                }

                dragAdapter.notifyItemMoved(fromPosition, toPosition);
                //返回true，表示数据交换成功
                return true;
            }

            //滑动我们不关注，所以方法体可空缺。
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }


            //长按选中Item的时候开始调用
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(-0x333334);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }


            //手指松开的时候还原
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(0);
            }

        });
        itemTouchHelper.attachToRecyclerView(dragView);

        dragView.setRightClickListener(new DragRecyclerView.RightClickListener() {
        });


    }

    /**
     * Cancel closes the screen without saving; finish hands selectedApps to
     * serviceManager.saveApps and leaves the screen open.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.finish) {
            serviceManager.saveApps(selectedApps);
        }
    }

    @Override
    public void onLoadMore() {
        // The new Handler is bound to the calling thread's looper, so stopRefresh runs there after
        // two seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothListView.stopRefresh();
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        smoothListView.stopRefresh();
    }



    /**
     * Both strips are backed by the same appClasses list, so their isShow highlights always match.
     * Both strip adapters must exist before rebuildGroups, because it notifies them. The first
     * rebuild runs before any data has loaded; the later loads report back through UiHandler.
     */
    private void setupAdapters() {
        // 横向大类列表适配器（realClassView）
        classAdapter = new ServiceClassAdapter(this, appClasses);
        classAdapter.selectedPosition = 1;
        classAdapter.itemClickListener = new ServiceClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Marks the jump as click-driven, so the scroll sync does not replace the tapped
                // class until the list goes idle.
                isLoadingData = true;
                selectClassAt(position);
            }
        };
        realClassView.setAdapter(classAdapter);
        // The header strip is shown until the scroll handler switches modes.
        realClassView.setVisibility(View.GONE); // 初始隐藏


        // 列表头部的横向大类列表适配器
        categoryAdapter = new ServiceClassAdapter(this, appClasses);
        categoryAdapter.selectedPosition = 2;
        categoryAdapter.itemClickListener = new ServiceClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                isScrolling = true;
                selectClassAt(position);
            }
        };
        categoryView.getFakeCategoryView().setAdapter(categoryAdapter);



        rebuildGroups();

        serviceManager.loadPersonApps(false);

        // Counted after initViews has added the header views, so this is the list position of the
        // last header.
        firstClassIndex = smoothListView.getHeaderViewsCount() - 1; // 减去1
        serviceManager.loadUserApps(false);

        // The list adapter is attached last, after the first rebuild has filled gridViews.
        smoothListView.setAdapter(listAdapter);
    }

    /**
     * Discards and recreates every class grid from appClasses and userApps, keeping the four
     * parallel lists index-aligned with appClasses. An app whose class name matches no class
     * appears in no grid.
     */
    public void rebuildGroups() {
        // 清空现有数据结构
        groupAdapters.clear();
        gridViews.clear();
        personAppsByClass.clear();
        appClassGroups.clear(); // 清空分组数据

        // 为每个大类创建独立的数据分组
        for (int i = 0; i < appClasses.size(); i++) {
            AppClassData classData = appClasses.get(i);

            // 创建该大类的独立数据
            ArrayList<AppClassData> groupClass = new ArrayList<>();
            groupClass.add(classData);
            appClassGroups.add(groupClass);  // 添加到分组结构

            // 创建该大类的应用列表
            ArrayList<PersonAppData> classApps = new ArrayList<>();
            personAppsByClass.add(classApps);

            // 过滤属于该大类的应用
            for (int j = 0; j < userApps.size(); j++) {
                PersonAppData app = userApps.get(j);
                // Matching compares the app's class name with the class's name, ignoring case.
                if (app.app_class.equalsIgnoreCase(classData.name)) {
                    classApps.add(app);
                }
            }
            // A class with no apps gets a placeholder that has only app_class assigned, so the
            // class still gets a grid.
            if (classApps.size() == 0) {
                PersonAppData empty = new PersonAppData();
                empty.app_class = classData.name;
                classApps.add(empty);
            }

            // 创建独立的Adapter
            AppGridAdapter adapter = new AppGridAdapter(this, classApps, groupClass
                    , new HashMap<String, String>(), new ArrayList<>());

            adapter.showHeader = true;
            // Points the adapter at the activity's shared list and map, so a selection made in any
            // class grid changes what the top grid shows.
            adapter.personApps = personApps;   // 添加拖动应用引用
            adapter.selectedApps = selectedApps; // 添加选中状态引用
            adapter.changeListener = dataChangeListener; // 设置监听器

            groupAdapters.add(adapter);

            // 创建GridView
            AppGridView gridView = new AppGridView(this);
            gridView.setAdapter(adapter);
            gridView.setNumColumns(4);
            gridViews.add(gridView);


            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fixed height: rows × item height plus one title height. For example, 3 rows at 80 px
            // with a 40 px title give 280 px. syncCategoryWithScroll repeats this formula, so both
            // places must change together.
            layoutParams.height = adapter.getRowCount() * getResources().getDimensionPixelSize(R.dimen.appcenter_item_height) + getResources().getDimensionPixelSize(R.dimen.appcenter_item_title_height);
            gridView.setLayoutParams(layoutParams);
        }

        classAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();

    }





    private void callSyncCategory() {
        syncCategoryWithScroll();
    }


    private void syncCategoryWithScroll() {
        try {
            int targetClass = -1;

            // 遍历所有大类视图，找到中线命中的视图
            for (int i = 0; i < gridViews.size(); i++) {
                AppGridView childView = gridViews.get(i);
                int top = childView.getTop();

                // A grid top of exactly 0 ends the whole sync with nothing changed, so the current
                // highlight stays.
                if (top == 0) {
                    return;
                }

                // 确定判断边界参数
                int enterLine = 180;// 中线参数
                int grid_h = groupAdapters.get(i).getRowCount() * getResources().getDimensionPixelSize(R.dimen.appcenter_item_height)
                        + getResources().getDimensionPixelSize(R.dimen.appcenter_item_title_height);
                int enterHeight = enterLine - grid_h;   // 进入高度参数
                int exitHeight = enterLine;

                // 检查top值是否落在目标区间内
                if (top > enterHeight && top <= exitHeight) {
                    targetClass = i;
                    break;
                }
            }

            // 如果没有找到目标类别，默认使用最后一个
            if (targetClass == -1 && gridViews.size() > 0) {
                targetClass = gridViews.size() - 1;
            }


            // 更新选中状态
            AppClassData selectedClass = appClasses.get(targetClass);
            for (int i = 0; i < appClasses.size(); i++) {
                // Highlights by code, ignoring case, so every class sharing the target's code is
                // marked, not just the index that was found.
                if (appClasses.get(i).code.equalsIgnoreCase(selectedClass.code)) {
                    appClasses.get(i).isShow = true;
                } else {
                    appClasses.get(i).isShow = false;
                }
            }

            // 通知适配器更新
            classAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();

            // Both strips scroll to the same index because they list the same appClasses.
            realClassView.smoothScrollToPosition(targetClass);
            categoryView.getFakeCategoryView().smoothScrollToPosition(targetClass);
        } catch (Throwable e) {
            Log.e(e);
        }
    }

    // 点击事件处理
    private void selectClassAt(int position) {
        // 更新选中状态
        for (int i = 0; i < appClasses.size(); i++) {
            if (i == position) {
                appClasses.get(i).isShow = true;
            } else {
                appClasses.get(i).isShow = false;
            }
        }

        // 通知适配器更新
        classAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();

        int headerCount = smoothListView.getHeaderViewsCount();
        int targetDataPosition = position + headerCount;
        smoothListView.setSelection(targetDataPosition);
    }


    /**
     * Shows the pinned strip and hides the header strip; isCategoryMode is true exactly in this
     * state.
     */
    private void showClassList() {
        isCategoryMode = true;
        categoryView.getFakeCategoryView().setVisibility(View.GONE);
        realClassView.setVisibility(View.VISIBLE);
    }

    private void callShowClassList() {
        showClassList();
    }

    /**
     * The reverse of showClassList: the header strip is visible, and scroll-driven highlighting
     * stops.
     */
    private void showCategory() {
        isCategoryMode = false;
        categoryView.getFakeCategoryView().setVisibility(View.VISIBLE);
        realClassView.setVisibility(View.GONE);
    }

    private void callShowCategory() {
        showCategory();
    }
    //getter
    private UiHandler getUiHandler() {
        return uiHandler;
    }


    private ItemTouchHelper itemTouchHelper;

    private ServiceManager serviceManager;

    /**
     * These accessors are used by UiHandler and the drag callback, and they return the live fields
     * rather than copies.
     */
    public List getPersonApps() {
        return personApps;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public ArrayList getAppClasses() {
        return appClasses;
    }

    public ArrayList getUserApps() {
        return userApps;
    }

}
