/*
 * Shows a scrolling list of app sections, one per app class, under a header view with my, recent
 * and recommended apps, plus two copies of a class-tab strip. A DataLoader fetches the data and
 * its callbacks post numbered messages to ActivityHandler, which copies the loader's lists into
 * this activity and rebuilds the sections on the handler's thread. The scroll listener compares
 * the last list header's position with a threshold to choose a strip. Near the top, the strip
 * inside the list (categoryView) shows; once the user scrolls past, the pinned realClassView
 * shows. While pinned, the highlighted tab follows whichever section sits near the top.
 */
package com.ralreno.oncon.module.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.module.service.widget.MoreAppHeaderView;
import com.ralreno.oncon.module.service.widget.SmoothListView.Filter.HeaderCategoryView;
import com.ralreno.oncon.module.service.widget.SmoothListView.SmoothListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.AppGridAdapter;
import unnamed.AppGridView;
import unnamed.DataLoader;
import unnamed.ImageCacheUtil;

public class MoreActivity extends BaseActivity implements SmoothListView.SmoothListViewListener {

    public RecyclerView realClassView;
    public LinearLayout backView;
    public SmoothListView smoothListView;
    public MoreAppHeaderView headerView;
    public HeaderCategoryView categoryView;
    public ServiceClassAdapter classAdapter;
    public ServiceClassAdapter sideClassAdapter;
    /**
     * Read from the application's resources when the activity object is constructed; onScroll
     * compares the sticky header's top against it to decide which class strip to show.
     */
    public int scrollThreshold = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp2);
    /**
     * Index of the last list header, recomputed in setupAdapters once all headers are added;
     * onScroll uses it to find the sticky header child and to tell whether the list has scrolled
     * past the headers.
     */
    public int headerOffset = 1;
    public boolean scrollIdle = true;
    public boolean classListShown = false;
    /**
     * Set when a tab in the in-list strip is tapped and cleared once the pinned strip appears or
     * scrolling stops; while set, onScroll does not resync the highlighted tab.
     */
    public boolean scrollingToClass = false;
    /**
     * Set when a tab in the pinned strip is tapped; it blocks tab syncing until the list comes to
     * rest, so the chosen tab stays highlighted during the jump.
     */
    public boolean headerPinned = false;
    public View stickyHeader;
    public int headerTop;
    public int pinnedTop;
    public int headerHeight;
    public View fake_status_bar;
    /**
     * Created during field initialization, so it runs messages on the thread that constructs the
     * activity.
     */
    public ActivityHandler handler = new ActivityHandler(this);
    /**
     * The same list instance is passed to both ServiceClassAdapters, so changing it and notifying
     * both keeps the two strips identical.
     */
    public ArrayList<AppClassData> appClasses = new ArrayList<>();
    public ArrayList<PersonAppData> personApps = new ArrayList<>();
    /**
     * classAdapters, gridViews, classPersonApps and classAppGroups are index-aligned with
     * appClasses and are rebuilt together by rebuildClassItems.
     */
    public ArrayList<AppGridAdapter> classAdapters = new ArrayList<>();
    public ArrayList<AppGridView> gridViews = new ArrayList<>();
    public ArrayList<ArrayList<PersonAppData>> classPersonApps = new ArrayList<>();
    public ArrayList<ArrayList<AppClassData>> classAppGroups = new ArrayList<>();
    public boolean refreshing = false;
    public DataLoader dataLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLightMode = true;
        setContentView(R.layout.activity_service_more);
        // Binding must come before any use of fake_status_bar, smoothListView, realClassView or
        // backView, which the binding class assigns.
        ButterKnife.bind(this);
        if (AppConfig.fakeStatusBarEnabled) {
            fake_status_bar.setVisibility(View.VISIBLE);
        }
        dataLoader = new DataLoader(this);
        // Each loader callback only posts a message code (1 recent, 2 recommend, 3 classes, 4
        // person apps, 5 my apps), so the view updates happen in ActivityHandler instead of in the
        // callback.
        dataLoader.listener = new DataLoader.Listener() {
            @Override
            public void onLoadStart(boolean showProgress) {

            }

            @Override
            public void onLoadEnd(boolean showProgress) {

            }

            @Override
            public void onRecentChanged(boolean showProgress) {
                getHandler(MoreActivity.this).sendEmptyMessage(1);
            }

            @Override
            public void onRecommendChanged(boolean showProgress) {
                getHandler(MoreActivity.this).sendEmptyMessage(2);
            }

            @Override
            public void onAppClassesChanged(boolean showProgress) {
                getHandler(MoreActivity.this).sendEmptyMessage(3);
            }

            @Override
            public void onMyAppChanged(boolean showProgress) {
                getHandler(MoreActivity.this).sendEmptyMessage(5);
            }

            @Override
            public void onPersonAppsChanged(boolean showProgress) {
                getHandler(MoreActivity.this).sendEmptyMessage(4);
            }
        };
        // initViews must run first because setupAdapters uses headerView and categoryView, which
        // initViews creates.
        initViews();
        setupAdapters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from releasing the loader are logged and not rethrown, so the rest of teardown is
        // unaffected.
        try {
            dataLoader.release();
        } catch (Throwable e) {
            Log.e(e);
        }
    }

    public final void initViews() {
        backView.setOnClickListener(finishListener);
        headerView = new MoreAppHeaderView(this);
        // The header view is added before categoryView.fillView is called, so the header count
        // later read in setupAdapters includes it.
        smoothListView.addHeaderView(headerView);
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, EditMyAppActivity.class));
            }
        });
        categoryView = new HeaderCategoryView(this);
        categoryView.fillView(new Object(), smoothListView);
        realClassView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(false);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.ScrollListener() {
            @Override
            public void onHeaderAttached(View stickyView) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is AbsListView's idle state; when the list comes to rest, both
                // tap flags are cleared so the highlighted tab can follow the scroll again.
                scrollIdle = scrollState == 0;
                if (scrollIdle) {
                    scrollingToClass = false;
                    headerPinned = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // headerTop is left from the previous callback; while the list is idle with the
                // header already scrolled above the top, the rest of the work is skipped.
                if (scrollIdle && headerTop < 0) {
                    return;
                }
                if (headerView == null) {
                    // The child index 1 lookup is only a fallback; headerView is normally already
                    // set by initViews.
                    headerView = (MoreAppHeaderView) smoothListView.getChildAt(1);
                }
                if (headerView != null) {
                    headerTop = ImageCacheUtil.px2dp(MoreActivity.this, headerView.getTop());
                    pinnedTop = ImageCacheUtil.px2dp(MoreActivity.this, headerView.getHeight());
                }
                if (stickyHeader == null) {
                    // The child index is the last header's list position minus the first visible
                    // position; it is cached after the first non-null hit.
                    stickyHeader = smoothListView.getChildAt(headerOffset - firstVisibleItem);
                }
                if (stickyHeader != null) {
                    // Despite its name, headerHeight holds the sticky header's top edge converted
                    // to dp.
                    headerHeight = ImageCacheUtil.px2dp(MoreActivity.this, stickyHeader.getTop());
                }
                // While the sticky header is still lower than the threshold and the list has not
                // scrolled past the headers, the in-list strip is shown; otherwise the pinned
                // strip takes over.
                if (headerHeight > scrollThreshold && firstVisibleItem <= headerOffset) {
                    hideClassView(MoreActivity.this);
                } else {
                    showClassView(MoreActivity.this);
                }
                // A tap in the in-list strip scrolls the list until the pinned strip appears; at
                // that point the flag is dropped so syncing can resume.
                if (scrollingToClass && classListShown) {
                    scrollingToClass = false;
                }
                if (classListShown && !headerPinned && !scrollingToClass) {
                    syncSelectedClass(MoreActivity.this);
                }
            }
        });
        View footer = LayoutInflater.from(this).inflate(R.layout.view_service_more_footer, smoothListView, false);
        smoothListView.addFooterView(footer);
    }

    @Override
    public void onRefresh() {
        // The flag stays true after this point and is passed to every later load call, including
        // the class reload in the handler.
        refreshing = true;
        dataLoader.loadMyApp(refreshing);
        dataLoader.loadPersonApps(refreshing);
        dataLoader.loadRecentApps(refreshing);
        dataLoader.loadRecommendApps(refreshing);
    }

    @Override
    public void onLoadMore() {
        // Load-more is disabled in initViews; if it still fires, the indicator is stopped after
        // two seconds without loading anything.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothListView.stopLoadMore();
            }
        }, 2000);

    }

    public final void setupAdapters() {
        classAdapter = new ServiceClassAdapter(this, appClasses);
        classAdapter.itemClickListener = new ServiceClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the pinned strip marks the header as pinned so onScroll does not
                // overwrite the tapped tab while the list jumps.
                headerPinned = true;
                selectClassFromActivity(MoreActivity.this, position);
            }
        };
        realClassView.setAdapter(classAdapter);
        realClassView.setVisibility(View.GONE);

        sideClassAdapter = new ServiceClassAdapter(this, appClasses);
        sideClassAdapter.itemClickListener = new ServiceClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                scrollingToClass = true;
                selectClassFromActivity(MoreActivity.this, position);
            }
        };
        categoryView.getFakeCategoryView().setAdapter(sideClassAdapter);
        // Builds the sections from whatever appClasses and personApps hold now, which may be
        // empty; later data arrives through the handler, and message 4 rebuilds the sections.
        rebuildClassItems();
        dataLoader.loadMyApp(refreshing);
        // Computed after every header is added; for example, with three headers the offset is 2.
        headerOffset = smoothListView.getHeaderViewsCount() - 1;
        dataLoader.loadPersonApps(refreshing);
        // Each header setter reads the loader's list right after the matching load call, so it
        // shows whatever the loader holds at that moment; later changes come through messages 1, 2
        // and 5.
        headerView.setMyApp(dataLoader.myApps);
        dataLoader.loadRecentApps(refreshing);
        headerView.setRecentApp(dataLoader.recentApps);
        dataLoader.loadRecommendApps(refreshing);
        headerView.setRecommendApp(dataLoader.recommendApps);

        smoothListView.setAdapter(gridAdapter);
    }

    /**
     * Each list item is a prebuilt AppGridView, one per app class; getView returns that stored
     * view and never reuses convertView.
     */
    public BaseAdapter gridAdapter = new BaseAdapter() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return gridViews.get(position);
        }
    };

    /**
     * All four parallel lists are cleared first, so repeated rebuilds replace the sections instead
     * of appending to them.
     */
    public void rebuildClassItems() {
        classAdapters.clear();
        gridViews.clear();
        classPersonApps.clear();
        classAppGroups.clear();
        for (int i = 0; i < appClasses.size(); i++) {
            AppClassData classData = appClasses.get(i);
            ArrayList<AppClassData> classApps = new ArrayList<>();
            classApps.add(classData);
            classAppGroups.add(classApps);

            ArrayList<PersonAppData> personaApps = new ArrayList<>();
            classPersonApps.add(personaApps);
            for (int j = 0; j < personApps.size(); j++) {
                PersonAppData personApp = personApps.get(j);
                // Person apps are grouped by comparing their class name with the class's name
                // without regard to case.
                if (personApp.app_class.equalsIgnoreCase(classData.name)) {
                    personaApps.add(personApp);
                }
            }
            // A class with no matching apps gets a placeholder entry carrying only its class name,
            // so its grid still has one item to show.
            if (personaApps.size() == 0) {
                PersonAppData p = new PersonAppData();
                p.app_class = classData.name;
                personaApps.add(p);
            }

            AppGridAdapter classAppAdapter = new AppGridAdapter(this, personaApps, classApps, new HashMap<>(), new ArrayList<>());
            classAdapters.add(classAppAdapter);
            AppGridView gridView = new AppGridView(this);
            gridView.setAdapter(classAppAdapter);
            gridView.setNumColumns(4);
            gridViews.add(gridView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Height is fixed as rows times the item height plus one title height; for example,
            // with a 100px item and a 40px title, a 3-row section is 340px tall.
            lp.height = classAppAdapter.getRowCount() * getResources().getDimensionPixelSize(R.dimen.appcenter_item_height) + getResources().getDimensionPixelSize(R.dimen.appcenter_item_title_height);
            gridView.setLayoutParams(lp);
        }

        classAdapter.notifyDataSetChanged();
        sideClassAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Marks only the class at the given position as shown, redraws both strips and jumps the list
     * to that section; a position outside the list clears every mark.
     */
    public final void selectClass(int position) {
        for (int i = 0; i < appClasses.size(); i++) {
            if (i == position) {
                appClasses.get(i).isShow = true;
            } else {
                appClasses.get(i).isShow = false;
            }
        }
        classAdapter.notifyDataSetChanged();
        sideClassAdapter.notifyDataSetChanged();
        // List positions count the header views first; for example, with 3 headers, class 2 is at
        // list position 5.
        int pos = smoothListView.getHeaderViewsCount() + position;
        smoothListView.setSelection(pos);
    }

    public View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public final void updateSelectedClass() {
        try {
            // Pick the first class section whose top lies within 180px of the list top
            int index = -1;
            // Sections are checked in order and the first whose top lies within one section height
            // below the 180px line is chosen; for example, a 240px section counts when its top is
            // between -60 and 180.
            for (int i = 0; i < gridViews.size(); i++) {
                int itemTop = gridViews.get(i).getTop();
                // A section whose top is exactly 0 ends the update early and leaves the current
                // selection unchanged.
                if (itemTop == 0) {
                    return;
                }
                int rCount = classAdapters.get(i).getRowCount();
                int itemHeight = rCount * getResources().getDimensionPixelSize(R.dimen.appcenter_item_height) + getResources().getDimensionPixelSize(R.dimen.appcenter_item_title_height);
                int topMax = 180;
                int topMin = topMax - itemHeight;
                if (itemTop <= topMax && itemTop > topMin) {
                    index = i;
                    break;
                }
            }
            // If no section lies in the window, the last section is chosen.
            if (index == -1 && gridViews.size() > 0) {
                index = gridViews.size() - 1;
            }

            AppClassData cls = appClasses.get(index);
            for (int j = 0; j < appClasses.size(); j++) {
                // Classes are matched by code, so every class sharing the chosen class's code is
                // marked as shown.
                if (appClasses.get(j).code.equalsIgnoreCase(cls.code)) {
                    appClasses.get(j).isShow = true;
                } else {
                    appClasses.get(j).isShow = false;
                }
            }
            classAdapter.notifyDataSetChanged();
            sideClassAdapter.notifyDataSetChanged();
            // Both strips scroll to the same index so whichever one is visible shows the
            // highlighted tab.
            realClassView.smoothScrollToPosition(index);
            categoryView.getFakeCategoryView().smoothScrollToPosition(index);
        } catch (Throwable e) {
            Log.e(e);
        }
    }

    /**
     * Shows the pinned strip and hides the in-list strip; classListShown records which strip is
     * visible.
     */
    public final void showClassList() {
        classListShown = true;
        categoryView.getFakeCategoryView().setVisibility(View.GONE);
        realClassView.setVisibility(View.VISIBLE);
    }

    public final void hideClassList() {
        classListShown = false;
        categoryView.getFakeCategoryView().setVisibility(View.VISIBLE);
        realClassView.setVisibility(View.GONE);
    }

    /**
     * Receives the loader's message codes; the class lists, the headers and the section rows all
     * change here and not inside the loader callbacks.
     */
    public class ActivityHandler extends Handler {
        public WeakReference<MoreActivity> activityRef;

        public ActivityHandler(MoreActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MoreActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    MoreActivity.this.headerView.setRecentApp(MoreActivity.this.dataLoader.recentApps);
                    break;
                case 2:
                    MoreActivity.this.headerView.setRecommendApp(MoreActivity.this.dataLoader.recommendApps);
                    break;
                case 3:
                    // The class list is replaced in place, because both strip adapters hold this
                    // same list.
                    MoreActivity.this.appClasses.clear();
                    MoreActivity.this.appClasses.addAll(MoreActivity.this.dataLoader.appClasses);
                    // After copying the classes, the loader is asked to load classes again, using
                    // the current refreshing flag.
                    MoreActivity.this.dataLoader.loadAppClasses(MoreActivity.this.refreshing);
                    break;
                case 4:
                    MoreActivity.this.personApps.clear();
                    MoreActivity.this.personApps.addAll(MoreActivity.this.dataLoader.personApps);
                    // The sections are rebuilt only when person apps arrive, and the
                    // pull-to-refresh indicator is stopped at the same point.
                    MoreActivity.this.rebuildClassItems();
                    MoreActivity.this.smoothListView.stopRefresh();
                    break;
                case 5:
                    MoreActivity.this.headerView.setMyApp(MoreActivity.this.dataLoader.myApps);
                    break;
            }
        }
    }

    /**
     * Static pass-throughs to the activity's fields and methods; the listeners above reach the
     * handler, the strip toggles, tab syncing and class selection through them. The setters return
     * the value they assign.
     */
    public static ActivityHandler getHandler(MoreActivity activity) {
        return activity.handler;
    }

    public static boolean isScrollIdle(MoreActivity activity) {
        return activity.scrollIdle;
    }

    public static void showClassView(MoreActivity activity) {
        activity.showClassList();
    }

    public static void hideClassView(MoreActivity activity) {
        activity.hideClassList();
    }

    public static boolean isClassListShown(MoreActivity activity) {
        return activity.classListShown;
    }

    public static void syncSelectedClass(MoreActivity activity) {
        activity.updateSelectedClass();
    }

    public static ArrayList getAppClasses(MoreActivity activity) {
        return activity.appClasses;
    }

    public static ArrayList getPersonApps(MoreActivity activity) {
        return activity.personApps;
    }

    public static boolean isScrollingToClass(MoreActivity activity) {
        return activity.scrollingToClass;
    }

    public static boolean isHeaderPinned(MoreActivity activity) {
        return activity.headerPinned;
    }

    public static int getHeaderTop(MoreActivity activity) {
        return activity.headerTop;
    }

    public static View getStickyHeader(MoreActivity activity) {
        return activity.stickyHeader;
    }

    public static boolean setScrollIdle(MoreActivity activity, boolean idle) {
        return activity.scrollIdle = idle;
    }

    public static boolean setHeaderPinned(MoreActivity activity, boolean pinned) {
        return activity.headerPinned = pinned;
    }

    public static void selectClassFromActivity(MoreActivity activity, int index) {
        activity.selectClass(index);
    }

    public static int getHeaderOffset(MoreActivity activity) {
        return activity.headerOffset;
    }

    public static int getHeaderHeight(MoreActivity activity) {
        return activity.headerHeight;
    }

    public static int getScrollThreshold(MoreActivity activity) {
        return activity.scrollThreshold;
    }

    public static int setHeaderTop(MoreActivity activity, int top) {
        return activity.headerTop = top;
    }

    public static View setStickyHeader(MoreActivity activity, View stickyHeader) {
        return activity.stickyHeader = stickyHeader;
    }

    public static int setHeaderHeight(MoreActivity activity, int height) {
        return activity.headerHeight = height;
    }

    public static boolean setScrollingToClass(MoreActivity activity, boolean scrolling) {
        return activity.scrollingToClass = scrolling;
    }

    public static int setPinnedTop(MoreActivity activity, int top) {
        return activity.pinnedTop = top;
    }
}
