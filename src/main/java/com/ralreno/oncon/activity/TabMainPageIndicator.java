/*
 * Shows a horizontally scrolling row of tabs, one per page of a ViewPager, and keeps the selected
 * tab and the current page in step. setViewPager requires the pager to have an adapter, installs
 * this view as the pager's page-change listener and calls populateTabs, which builds each tab from
 * the TabAdapter's TabInfo. A swipe reaches onPageSelected and then setCurrentItem, which marks
 * the matching tab as selected and schedules a scroll that centres it. A tap calls the pager's
 * setCurrentItem, and may first be sent to a bind-phone screen. The scroll runnable pendingScroll
 * is shared with the attach and detach callbacks, and applyTabAction passes page-action changes on
 * to a TabInfo.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionConstants;
import unnamed.AppConfig;
import unnamed.PageAction;
import unnamed.ReceiverUtil;
import unnamed.SkinAttr;
import unnamed.SkinInflaterFactory;
import unnamed.SkinManager;
import unnamed.TabAdapter;
import unnamed.TabContainer;
import unnamed.TabInfo;

public class TabMainPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Holds the tab views in page order, so child index i is the tab for page i.
     */
    public final TabContainer tabContainer;
    public ViewPager viewPager;
    /**
     * The indicator takes the pager's listener slot, so other code receives page events through
     * this field, which the overrides below forward to.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * At most one centring scroll is pending; the runnable sets this back to null after it runs.
     */
    public Runnable pendingScroll;
    /**
     * The last index given to setCurrentItem; populateTabs reuses it after rebuilding the tabs.
     */
    public int selectedIndex;
    public OnTabReselectedListener reselectedListener;

    public TabMainPageIndicator(Context context) {
        this(context, null);
    }

    public TabMainPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new TabContainer(context, R.attr.vpiTabPageIndicatorStyle);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingScroll != null) {
            // A scroll that was scheduled before attaching, or removed on an earlier detach, is
            // posted again so the selected tab still gets centred.
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An EXACTLY width means the parent fixed the width, so fillViewport stretches the tab
        // container to at least that width and the weighted tabs share it.
        boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        int childCount = tabContainer.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                MeasureSpec.getSize(widthMeasureSpec);
            } else {
                MeasureSpec.getSize(widthMeasureSpec);
            }
        }

        // The width is read before and after super.onMeasure so the tabs are re-centred only when
        // the size really changed.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(selectedIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            // setViewPager must be called before any selection; this is also reached through
            // onPageSelected and populateTabs.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);

        int tabCount = tabContainer.getChildCount();
        // Example with 4 tabs and item 2: children 0, 1 and 3 are deselected, child 2 is selected,
        // and only tab 2 gets a centring scroll.
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Bind the indicator to a ViewPager.
     */
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so its tabs are not rebuilt.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // about to use new pager, stop listen to original change events
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // From here on the pager reports page events only to this indicator.
        view.setOnPageChangeListener(this);
        populateTabs();
    }

    public final void scrollToTab(int tabIndex) {
        // The view is captured now, but its position is read when the posted runnable runs, after
        // layout, so getLeft and getWidth hold laid-out values.
        final View tabView = tabContainer.getChildAt(tabIndex);
        if (pendingScroll != null) {
            // Removing the earlier runnable means that after quick selection changes only the
            // latest tab gets scrolled to.
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                // Example: a tab at left 300 with width 100, in an indicator 400 wide, gives 300 -
                // (400 - 100) / 2 = 150, which puts the tab at 150 to 250, the middle of the
                // visible 400.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    /**
     * 底部标签视图
     */
    public class TabItemView extends LinearLayout {
        /**
         * The page index this tab selects, set by addTab; the click handler compares it with the
         * pager's current item.
         */
        public int tabIndex;
        public TabInfo tabInfo;

        public int getTabIndex() {
            return tabIndex;
        }

        public TabItemView(Context context) {
            super(context);
        }

        public void inflateLayout(int layoutResource) {
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            mInflater.inflate(layoutResource, this);
        }
    }

    /**
     * TAB点击时的事件，即TabView的OnClick()
     */
    public final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TabItemView tab = (TabItemView) v;
            // Unless AppConfig.skipBindCheck or the tab's locked flag is set, a user with no bound
            // phone number is sent to the bind-phone screen and the tab does not change. When the
            // host is FragmentMainActivity, its own intent extras are handled first.
            if (!AppConfig.skipBindCheck && !tab.tabInfo.locked && TextUtils.isEmpty(AccountData.getInstance().getBindphonenumber())) {
                //没有绑定手机号去绑定
                Intent intent = ReceiverUtil.createBindPhoneIntent(getContext());
                if (getContext() instanceof FragmentMainActivity) {
                    FragmentMainActivity fmActivity = (FragmentMainActivity) getContext();
                    fmActivity.handleIntentExtras(((FragmentMainActivity) getContext()).getIntent().getExtras());
                }
                getContext().startActivity(intent);
                return;
            }
            int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tab.getTabIndex();
            if (tab.tabInfo.clickListener != null) {
                // A tab with its own clickListener keeps the pager on the current page and runs
                // that listener instead of switching pages.
                viewPager.setCurrentItem(oldSelected);
                tab.tabInfo.clickListener.onClick(v);
            } else {
                viewPager.setCurrentItem(newSelected);
            }

            // Reselection means the tapped tab's index equals the page that was current before the
            // tap; this check also applies to tabs that have their own clickListener.
            if (oldSelected == newSelected) {
                if (reselectedListener != null) {
                    reselectedListener.onTabReselected(newSelected);
                }
            }

        }
    };

    /**
     * 底部标签
     */
    public final void addTab(int index, TabInfo tabInfo) {
        final TabItemView tabView = new TabItemView(getContext());
        tabView.tabIndex = index;
        tabView.inflateLayout(tabInfo.layoutRes);
        tabView.setTag(tabInfo.tag);
        tabView.tabInfo = tabInfo;
        tabView.setFocusable(true);

        TextView tv = (TextView) tabView.findViewById(R.id.tab_tv);//标题
        ImageView iv = (ImageView) tabView.findViewById(R.id.tab_iv);//图标
        if (!TextUtils.isEmpty(tabInfo.title) && tv != null) {
            tv.setText(tabInfo.title);
        }

        tabView.setOnClickListener(tabClickListener);

        // Skinning happens only inside FragmentMainActivity. The icon drawable and the title
        // colour are set now from SkinManager by their keys, and the same keys are registered with
        // the activity's SkinInflaterFactory.
        if (getContext() instanceof FragmentMainActivity) {
            FragmentMainActivity fmActivity = (FragmentMainActivity) getContext();
            SkinInflaterFactory viewFactory = fmActivity.mSkinInflaterFactory;

            List<SkinAttr> viewAttrs = new ArrayList<>();//更换图标
            viewAttrs.add(new SkinAttr("src", tabInfo.iconKey));
            iv.setImageDrawable(SkinManager.getInstance().getSkinDrawable(tabInfo.iconKey));
            viewFactory.applySkin(getContext(), iv, viewAttrs);

            List<SkinAttr> textAttrs = new ArrayList<>();//更换文字颜色
            textAttrs.add(new SkinAttr("text", tabInfo.textKey));
            textAttrs.add(new SkinAttr("textColor", tabInfo.textColorKey));
            if (tv != null )
                tv.setTextColor(SkinManager.getInstance().getSkinColor(tabInfo.textColorKey));
            else {
                Log.d("TAG","tv ======== null");
            }
            viewFactory.applySkin(getContext(), tv, textAttrs);
        }

        // Width MATCH_PARENT with weight 1 lets all tabs split the container width evenly when
        // fillViewport has stretched it.
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 底部标签加载
     */
    public void populateTabs() {
        // The tab row is rebuilt from scratch, so the number of tabs always follows the adapter's
        // current count.
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        TabAdapter tabAdapter = adapter instanceof TabAdapter ? (TabAdapter) adapter : null;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, tabAdapter.getTabInfo(i));
        }
        // Example: with 3 pages and selectedIndex 5, the selection moves to the last page, index
        // 2.
        if (selectedIndex > count) {
            selectedIndex = count - 1;
        }
        // This re-applies the selected state to the new tab views and moves the pager to that
        // page.
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    /**
     * 根据页面动作更新对应的标签
     */
    public void applyTabAction(PageAction pageAction, TabInfo tabInfo) {
        String action = pageAction.action;
        // For the four web page types the handler is picked by page id, and any other id goes to
        // onWebChanged. Other types are matched on the action string, and an action with no match
        // changes nothing. Both public-account actions call onPublicAccountChanged.
        if (ActionConstants.TYPE_WEB_PAGE.equals(pageAction.type) || ActionConstants.TYPE_WEB_TAB.equals(pageAction.type) || ActionConstants.TYPE_WEB_URL.equals(pageAction.type) || ActionConstants.TYPE_WEB_APP.equals(pageAction.type)) {
            if ("web2".equals(pageAction.id)) {
                //发现
                tabInfo.onDiscoverChanged();
            } else if ("web3".equals(pageAction.id)) {
                //消息
                tabInfo.onMessageChanged();
            } else if ("web4".equals(pageAction.id)) {
                //工作
                tabInfo.onWorkChanged();
            } else if ("web5".equals(pageAction.id)) {
                //应用
                tabInfo.onAppsChanged();
            } else if ("web9".equals(pageAction.id)) {
                //我
                tabInfo.onMeChanged();
            } else {
                tabInfo.onWebChanged();
            }
        } else {

            if (ActionConstants.ACTION_CHAT.equals(action)) {
                //聊天
                tabInfo.onChatChanged();
            } else if (ActionConstants.ACTION_FRIEND.equals(action)) {
                //好友
                tabInfo.onFriendChanged();
            } else if (ActionConstants.ACTION_GROUP.equals(action)) {
                //群组
                tabInfo.onGroupChanged();
            } else if (ActionConstants.ACTION_PUBLIC_ACCOUNT.equals(action)) {
                //公众号
                tabInfo.onPublicAccountChanged();
            } else if (ActionConstants.ACTION_ATTENDANCE.equals(action)) {
                //考勤
                tabInfo.onAttendanceChanged();
            } else if (ActionConstants.ACTION_CLOCK_IN.equals(action)) {
                //打卡
                tabInfo.onClockInChanged();
            } else if (ActionConstants.ACTION_MOMENTS.equals(action)) {
                //朋友圈
                tabInfo.onMomentsChanged();
            } else if (ActionConstants.ACTION_HOME_PUBLIC_ACCOUNT.equals(action)) {
                //主页 -- 公众号
                tabInfo.onPublicAccountChanged();
            } else if (ActionConstants.ACTION_SCHEDULE.equals(action)) {
                //日程
                tabInfo.onScheduleChanged();
            } else if (ActionConstants.ACTION_NEW_FRIEND.equals(action)) {
                //新的朋友
                tabInfo.onNewFriendChanged();
            } else if (ActionConstants.ACTION_FRIEND_REQUEST_COUNT.equals(action)) {
                //好友请求数量改变
                tabInfo.onFriendRequestCountChanged();
            } else if (ActionConstants.ACTION_CALL.equals(action)) {
                //通话
                tabInfo.onCallChanged();
            } else if (ActionConstants.ACTION_ORG.equals(action)) {
                //组织架构
                tabInfo.onOrgChanged();
            } else if (ActionConstants.ACTION_MEETING.equals(action)) {
                //会议
                tabInfo.onMeetingChanged();
            } else if (ActionConstants.ACTION_TASK.equals(action)) {
                //任务
                tabInfo.onDiscoverChanged();
            } else if (ActionConstants.ACTION_GROUP_RECOMMEND_COUNT.equals(action)) {
                //群组推荐请求数量改变
                tabInfo.onGroupRecommendCountChanged();
            }
        }
    }

    /**
     * Called from the tab click handler when the tapped tab's page was already current.
     */
    public interface OnTabReselectedListener {
        /**
         * Callback when the selected tab has been reselected.
         *
         * @param position Position of the reselected tab.
         */
        void onTabReselected(int position);
    }
}
