/*
 * Puts a pull-to-refresh header, an inner ListView and a load-more footer into a vertical
 * LinearLayout that is the ScrollView's only child. onTouchEvent does pull handling only while
 * refreshable is true. A drag that begins with the view scrolled to its top is halved, moves
 * headerState between the int constants and sets the header's top padding, and updateHeaderState
 * draws the arrow, text and progress for the current state. Releasing in the release state
 * switches to loading and calls onRefresh with the inner list, and reset collapses the header
 * again. Footer clicks call onLoadMore when the footer is normal or retry, and adapter, tag and
 * item-click calls are passed on to the inner ListView.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class ElasticScrollView extends ScrollView implements View.OnClickListener {

    /**
     * 释放刷新状态
     */
    private static final int LV_RELEASE_REFRESH = 0;
    /**
     * 下拉刷新状态
     */
    private static final int LV_PULL_REFRESH = 1;
    /**
     * 正在刷新
     */
    private static final int LV_LOADING = 2;
    /**
     * 一般状态
     */
    private static final int LV_NORMAL = 3;
    /**
     * 与正在刷新一样不响应下拉的状态
     */
    private static final int LV_LOCKED = 4;
    /**
     * 加载更多的一般状态
     */
    private static final int FOOTER_NORMAL = 3;
    /**
     * 正在加载更多
     */
    private static final int FOOTER_LOADING = 4;
    /**
     * 已全部加载
     */
    private static final int FOOTER_OVER = 5;
    /**
     * 加载失败可重试
     */
    private static final int FOOTER_RETRY = 6;
    /**
     * 下拉刷新控件的高度
     */
    private int headerHeight;
    /**
     * 下拉刷新控件的状态初始化
     */
    private int headerState = LV_NORMAL;
    /**
     * 上拉控件需要的变量
     */
    private int footerState = FOOTER_NORMAL;
    /**
     * true为箭头向上
     */
    private boolean flipped;
    /**
     * 下拉刷新的动画
     */
    private RotateAnimation flipUp, flipDown;
    /**
     * 主ListView
     */
    public ListView listView;
    /**
     * 上拉加载更多的View
     */
    private LinearLayout footerView;
    /**
     * 下拉刷新控件的TextView
     */
    public TextView headText;
    /**
     * 上拉加载更多的TextView
     */
    public TextView footText;
    /**
     * 下拉刷新View
     */
    private LinearLayout headerView;
    /**
     * ScrollView中的容器
     */
    private LinearLayout container;
    /**
     * 箭头
     */
    private ImageView headArrow;
    /**
     * 上拉下拉的进度条
     */
    public ImageView headProgress, footProgress;
    /**
     * touchTracking marks a drag that started at scroll position 0 and lasts until ACTION_UP;
     * refreshing marks a move that belongs to a pull so it is consumed; refreshable gates all pull
     * handling.
     */
    private boolean refreshing, touchTracking, refreshable;
    /**
     * The y at which tracking started, from which the drag distance is measured.
     */
    private int touchStartY;
    /**
     * 刷新和加载更多的listener
     */
    private OnRefreshListener refreshListener;

    /**
     * Every constructor builds the whole view tree through initView.
     */
    public ElasticScrollView(Context context) {
        super(context);
        initView(context);
    }


    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context) {
        // 去掉垂直滚动条
        setVerticalScrollBarEnabled(false);
        // 创建View时的加载器
        LayoutInflater inflater = LayoutInflater.from(context);
        // 父容器为滚动填充整个屏幕
        container = new LinearLayout(context);
        // The container spans the width and wraps its height, so the ScrollView can scroll it.
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // 垂直排列
        container.setOrientation(LinearLayout.VERTICAL);
        // 这个是顶部停靠的view
        headerView = (LinearLayout) inflater.inflate(R.layout.moreapp_loading_head,
                null);
        headArrow = (ImageView) headerView.findViewById(R.id.headIV);
        headProgress = (ImageView) headerView.findViewById(R.id.headprogress);
        headText = (TextView) headerView.findViewById(R.id.headTV);
        // Measured by hand because the header is not laid out yet; the height is both the hiding
        // offset and the release threshold.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // A negative top padding equal to its height collapses the header; a header 80 px tall
        // gets padding -80.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        container.addView(headerView);
        listView = new ListView(context);
        // A cache color hint of 0 makes the list draw a transparent background while scrolling.
        listView.setCacheColorHint(0);
        Drawable LineDrawable = getResources().getDrawable(R.drawable.line);
        listView.setDivider(LineDrawable);
        listView.setVerticalScrollBarEnabled(false);
        container.addView(listView);
        footerView = (LinearLayout) inflater
                .inflate(R.layout.moreapp_loading, null);
        footProgress = (ImageView) footerView.findViewById(R.id.footprogress);
        footText = (TextView) footerView.findViewById(R.id.footTV);
        // Clicking anywhere on the footer reaches onClick.
        footerView.setOnClickListener(this);
        container.addView(footerView);
        // ScrollView allows one direct child, so all three parts live in the container.
        this.addView(container);
        flipUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUp.setInterpolator(new LinearInterpolator());
        flipUp.setDuration(250);
        // Fill-after keeps the arrow at its final angle, so it stays reversed while in release and
        // upright after the 200 ms reverse turn.
        flipUp.setFillAfter(true);
        flipDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDown.setInterpolator(new LinearInterpolator());
        flipDown.setDuration(200);
        flipDown.setFillAfter(true);
        headerState = LV_NORMAL;
        // Pull handling stays off until setonRefreshListener or setRefreshable turns it on.
        refreshable = false;
        refreshing = false;
    }

    public ElasticScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When pull handling is off, the event goes straight to ScrollView.
        if (refreshable) {
            // 下拉运动
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Tracking starts only if the content is at its top and no drag is already
                    // being tracked.
                    if ((this.getScrollY() == 0) && (!touchTracking)) {
                        touchTracking = true;
                        touchStartY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing while loading or locked changes nothing, and the header stays as
                    // it is.
                    if (headerState != LV_LOADING && headerState != LV_LOCKED) {
                        // Let go before reaching the threshold, so updateHeaderState collapses the
                        // header.
                        if (headerState == LV_PULL_REFRESH) {
                            headerState = LV_NORMAL;
                            updateHeaderState();
                        }
                        // From release the header is shown fully in loading and the listener is
                        // told; this test cannot match after the line above, because that one only
                        // leads to LV_NORMAL.
                        if (headerState == LV_RELEASE_REFRESH) {
                            headerState = LV_LOADING;// 加载中
                            updateHeaderState();
                            notifyRefresh();
                        }
                    }
                    // Tracking ends on every up, so the next pull must start again at the top.
                    touchTracking = false;
                    flipped = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int touchY = (int) event.getY();
                    // Half the finger travel: moving from y 100 to y 260 gives spy 80.
                    int spy = (touchY - touchStartY) / 2;
                    // 位于顶部时开始记录下拉
                    if (!touchTracking && (this.getScrollY() == 0)) {
                        touchTracking = true;
                        touchStartY = touchY;
                    }
                    // While loading, locked or not tracking, the header is left alone and the move
                    // scrolls normally.
                    if (headerState == LV_LOADING || !touchTracking || headerState == LV_LOCKED) {
                        break;
                    }
                    if (headerState == LV_RELEASE_REFRESH) {
                        // Marks this move as part of a pull so it is consumed below instead of
                        // scrolling.
                        refreshing = true;
                        // From release, dropping below the header height returns to pull and
                        // anything at or above the start point returns to normal; spy equal to the
                        // height stays in release.
                        if ((spy < headerHeight) && (spy > 0)) {
                            headerState = LV_PULL_REFRESH;// 回到下拉刷新状态
                            updateHeaderState();
                        } else if (spy <= 0) {
                            headerState = LV_NORMAL;// 正常状态
                            updateHeaderState();
                        }
                    }
                    if (headerState == LV_PULL_REFRESH) {
                        refreshing = true;
                        // The threshold is inclusive here: with a header 80 px tall, spy 80
                        // switches to release.
                        if (spy >= headerHeight) {
                            headerState = LV_RELEASE_REFRESH;// 松开即可刷新
                            // flipped makes a later return to pull play the reverse arrow turn.
                            flipped = true;
                            updateHeaderState();
                        } else if (spy <= 0) {
                            headerState = LV_NORMAL;// 还原状态
                            updateHeaderState();
                        }
                    }
                    // From normal any downward drag enters pull; when the state was already normal
                    // at the start of this move, refreshing stays false and this move still goes
                    // to ScrollView.
                    if (headerState == LV_NORMAL && spy > 0) {// 从正常开始拉动到pull状态
                        headerState = LV_PULL_REFRESH;
                        updateHeaderState();
                    }
                    if (headerState == LV_PULL_REFRESH) {
                        // The header padding follows the drag: spy 50 with a header of 80 gives
                        // -30, and spy 100 gives 20.
                        headerView.setPadding(0, spy - headerHeight, 0, 0);// 增加头布局高度
                    }
                    if (headerState == LV_RELEASE_REFRESH) {
                        headerView.setPadding(0, spy - headerHeight, 0, 0);// 释放刷新时 加大高度
                    }
                    // Consumes the move so the ScrollView does not scroll while the header is
                    // dragged, and clears the flag for the next event.
                    if (refreshing) {
                        refreshing = false;
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Every other case is handled as a normal ScrollView touch.
        return super.onTouchEvent(event);
    }

    /**
     * 更新头布局的状态
     */
    private void updateHeaderState() {
        // Draws the current headerState; it sets the header padding only for loading (0) and
        // normal (collapsed), while onTouchEvent sets it during a drag.
        switch (headerState) {
            case LV_RELEASE_REFRESH:
                headArrow.setVisibility(View.VISIBLE);
                hideHeaderLoading();
                headText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.startAnimation(flipUp);
                headText.setText("松开刷新");
                break;
            case LV_PULL_REFRESH:
                hideHeaderLoading();
                headText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.VISIBLE);
                // 从释放刷新状态退回时箭头转回
                if (flipped) {
                    // flipped is set only on entering release, so the reverse turn plays when
                    // coming back from release and not on a first pull; clearing it keeps it to
                    // once per return.
                    flipped = false;
                    headArrow.clearAnimation();
                    headArrow.startAnimation(flipDown);
                    headText.setText("下拉刷新");
                } else {
                    headText.setText("下拉刷新");
                }
                break;
            case LV_LOADING:
                // Zero padding shows the whole header while loading.
                headerView.setPadding(0, 0, 0, 0);
                showHeaderLoading();
                headArrow.clearAnimation();
                headArrow.setVisibility(View.GONE);
                headText.setText(R.string.refreshing);
                break;
            case LV_NORMAL:
                // Collapses the header and restores the arrow image and the pull text.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                hideHeaderLoading();
                headArrow.clearAnimation();
                headArrow.setImageResource(R.drawable.arrow);
                headText.setText(R.string.pull_refresh);
                break;
            default:
                break;
        }
    }

    /**
     * 设置底部刷新的状态
     *
     * @param status
     */
    public void setFooterState(int status) {
        // The value is stored before drawing, and an unknown value is stored with no visual
        // change; onClick reads it.
        footerState = status;
        switch (status) {
            case FOOTER_NORMAL:
                hideFooterLoading();
                footText.setVisibility(View.VISIBLE);
                footText.setText(R.string.look_for_more);
                break;
            case FOOTER_LOADING:
                showFooterLoading();
                footText.setVisibility(View.VISIBLE);
                footText.setText(R.string.moreapp_downloading);
                break;
            case FOOTER_OVER:
                hideFooterLoading();
                footText.setVisibility(View.GONE);
                // Over hides text and progress, but the footer stays in the container.
                footText.setText("");
                break;
            case FOOTER_RETRY:
                hideFooterLoading();
                footText.setVisibility(View.VISIBLE);
                footText.setText(R.string.retry);
                break;
            default:
                break;
        }
    }

    /**
     * 测量View
     */
    private void measureView(View child) {
        // A view inflated without a parent has no params, so full width and wrap-content height
        // are assumed.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is measured exactly; other heights are measured
        // unconstrained so the content decides.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 设置监听
     *
     * @param onRefreshListener
     */
    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
        // Setting a listener turns pull handling on, so setRefreshable(false) only lasts if it is
        // called afterwards.
        refreshable = true;
    }

    /**
     * 设置是否可以刷新
     *
     * @param refreshable
     */
    public void setRefreshable(boolean refreshable) {
        // Turning this off mid-drag leaves the header as last drawn until reset is called.
        this.refreshable = refreshable;
    }

    /**
     * 重置头布局状态
     */
    public void reset() {
        // Collapses the header, returns to normal and scrolls the content back to the top; this is
        // how a refresh is ended.
        headerState = LV_NORMAL;
        updateHeaderState();
        invalidate();
        scrollTo(0, 0);
    }

    /**
     * 通知刷新
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            // The listener receives the inner ListView, not this ScrollView.
            refreshListener.onRefresh(listView);
        }
    }

    /**
     * 加载更多时的点击事件
     */
    @Override
    public void onClick(View v) {
        // Blocks repeated load requests while one is loading or after everything has loaded.
        if (refreshListener != null
                && (footerState == FOOTER_NORMAL || footerState == FOOTER_RETRY)) {
            // Set before the callback so a footer state the listener sets synchronously is kept.
            setFooterState(FOOTER_LOADING);
            refreshListener.onLoadMore(listView);
        }
    }

    /**
     * 设置加载的ListAdapter
     *
     * @param adapter
     */
    public void setAdapter(ListAdapter adapter) {
        // The items live in the inner ListView, so the adapter goes there.
        listView.setAdapter(adapter);
    }

    /**
     * 设置ListView的tag
     *
     * @param key
     * @param tag
     */
    public void setListTag(int key, String tag) {
        listView.setTag(key, tag);
    }

    /**
     * 设置是否已全部加载
     *
     * @param loadOver true为没有更多内容
     */
    public void setHasMore(boolean loadOver) {
        // True means there is nothing more to load, so the footer shows over and ignores clicks.
        if (loadOver) {
            setFooterState(FOOTER_OVER);
        } else {
            setFooterState(FOOTER_NORMAL);
        }
    }

    /**
     * A keyed tag is stored on both this view and the inner list, so code that receives the list
     * through the listener can read it.
     */
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        listView.setTag(key, tag);
    }

    /**
     * 内部类选择listview item事件
     *
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Item clicks come from the inner ListView.
        this.listView.setOnItemClickListener(listener);
    }

    /**
     * 刷新和加载更多的监听
     */
    public interface OnRefreshListener {
        /**
         * Receives the inner ListView and is called after the footer switches to loading.
         */
        void onLoadMore(View list);

        /**
         * Receives the inner ListView and is called once per release, after the header enters
         * loading.
         */
        void onRefresh(View list);
    }

    /**
     * 加载刷新的进度条icon加载显示
     */
    private void showHeaderLoading()    // Slide syncing progress
    {
        // A fresh animation is loaded on each call with a linear interpolator so it runs at a
        // constant rate.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_sync_msg);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        headProgress.setVisibility(View.VISIBLE);
        headProgress.startAnimation(animation);
    }

    /**
     * 隐藏下拉刷新的进度条
     */
    private void hideHeaderLoading() {
        // Clearing the animation as well stops the hidden image from animating.
        headProgress.setVisibility(View.GONE);
        headProgress.clearAnimation();
    }

    // Footer
    private void showFooterLoading()    // Slide syncing progress
    {
        // The same as the header progress, applied to the footer's image.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_sync_msg);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        footProgress.setVisibility(View.VISIBLE);
        footProgress.startAnimation(animation);
    }

    /**
     * 隐藏加载进度条
     */
    private void hideFooterLoading()    // Slide syncing progress
    {
        footProgress.setVisibility(View.GONE);
        footProgress.clearAnimation();
    }

}
