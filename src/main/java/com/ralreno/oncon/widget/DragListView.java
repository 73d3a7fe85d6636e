/*
 * Turns a ListView into a pull-to-refresh list with a click-to-load-more footer row. onTouchEvent
 * hands DOWN, MOVE and UP/CANCEL to onActionDown, onActionMove and onActionUp. These start a pull
 * only while onScroll reports position 0 at the top, halve the finger's travel and reveal that
 * much of the header by changing its top padding. setHeaderState draws the arrow, text and
 * progress for each HeaderState and records it; releasing past the header height enters LV_LOADING
 * and calls onRefresh, and inside this class only resetHeader or a direct setHeaderState call
 * leaves that state. Footer clicks call onLoadMore, and setHasMore or setFooterState decide
 * whether later clicks are accepted.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;

/**
 * 下拉刷新控件，自定义listview,item的刷新和加载更多
 *
 */
public class DragListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * false时触摸事件不交给ListView处理
     */
    private boolean scrollEnabled = true;
    /**
     * 滚动的listview条目position
     */
    private int firstVisibleItem = -1;
    /**
     * 下拉刷新控件的高度
     */
    private int headerHeight;
    /**
     * true为下拉刷新过程中
     */
    private boolean pulling = false;
    /**
     * 下拉刷新控件的状态初始化
     */
    private HeaderState headerState = HeaderState.LV_NORMAL;
    /**
     * 上拉控件需要的变量
     */
    private FooterState footerState = FooterState.LV_NORMAL;
    /**
     * true为箭头向上
     */
    private boolean flipped = false;
    /**
     * 下拉刷新的动画
     */
    private Animation flipUp/*向上的动画*/, flipDown;/* 向下的动画 */
    /**
     * 开始下拉时的y坐标
     */
    private int pullStartY;
    /**
     * 当前触摸的y坐标
     */
    private int pullCurrentY;
    /**
     * 下拉刷新View
     */
    private View headerView;
    /**
     * 箭头
     */
    private ImageView headArrow;
    /**
     * 刷新和加载更多的listener
     */
    private OnRefreshListener refreshListener;
    /**
     * 下拉刷新的进度
     */
    public ImageView headProgress;
    /**
     * 下拉刷新控件的TextView
     */
    public TextView headText;
    /**
     * 上拉加载更多的View
     */
    private View footerView;
    /**
     * 上拉脚标的进度条
     */
    public ImageView footProgress;
    /**
     * 上拉控件的TextView
     */
    public TextView footText;

    /**
     * 刷新的状态
     */
    public enum HeaderState {

        /**
         * LV_NORMAL has the header collapsed, LV_PULL_REFRESH follows a drag of up to
         * headerHeight, LV_RELEASE_REFRESH is a drag beyond it, and LV_LOADING is held from
         * release until resetHeader; onActionMove ignores movement while loading.
         */
        LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING;

    }

    /**
     * 加载状态
     */
    public enum FooterState {

        /**
         * Only LV_NORMAL and LV_RETRY let a footer click start a load; LV_LOADING and LV_OVER make
         * onClick do nothing.
         */
        LV_NORMAL, LV_LOADING, LV_OVER, LV_RETRY;

    }

    /**
     * 刷新监听
     */
    public interface OnRefreshListener {
        /**
         * Called from onActionUp after the header is set to LV_LOADING, so a resetHeader call made
         * inside this method still takes effect.
         */
        void onRefresh();

        /**
         * Called on a footer click after the footer is set to LV_LOADING; further clicks are
         * ignored until setHasMore or setFooterState moves it to LV_NORMAL or LV_RETRY.
         */
        void onLoadMore();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public DragListView(Context context) {
        // Both constructors build the header and footer through initView, so they exist before any
        // adapter is set.
        super(context, null);
        initView(context);

    }

    /**
     * 初始化
     *
     * @param context
     * @param attr
     */
    public DragListView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    /**
     * 设置刷新监听
     *
     * @param onRefreshListener
     */
    public void setOnRefreshListener(
            OnRefreshListener onRefreshListener) {
        refreshListener = onRefreshListener;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void initView(Context context) {
        // 初始化头布局和底部布局
        initHeader(context);
        initFooter(context);
        // The list listens to its own scrolling so onScroll can keep firstVisibleItem; replacing
        // this listener through setOnScrollListener leaves firstVisibleItem at its last value
        // (initially -1), and pulls would then never start.
        setOnScrollListener(this);
    }

    /**
     * 初始化下拉刷新View
     *
     * @param context
     */
    public void initHeader(Context context) {
        // Inflated without a parent, so the view has no layout params and measureView falls back
        // to full width and wrap-content height.
        headerView = LayoutInflater.from(context).inflate(R.layout.moreapp_loading_head, null);
        // 头布局中的箭头
        headArrow = (ImageView) headerView.findViewById(R.id.headIV);
        // The minimum width is given in pixels.
        headArrow.setMinimumWidth(60);
        // 下拉显示字段设置
        headProgress = (ImageView) headerView.findViewById(R.id.headprogress);
        headText = (TextView) headerView.findViewById(R.id.headTV);
        // 测量头布局的高度
        measureView(headerView);
        // The height comes from an explicit measure because the header has not been laid out yet;
        // it is both the hiding offset and the drag distance that switches to release.
        headerHeight = headerView.getMeasuredHeight();
        // Added as a non-selectable header row, so it occupies list position 0 and is not reported
        // as an item click.
        addHeaderView(headerView, null, false);
        // A top padding of minus its own height collapses the header out of view; a header 80 px
        // tall gets padding -80.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        initAnimations();
    }


    /**
     * 初始化上拉加载view
     *
     * @param context
     */
    private void initFooter(Context context) {
        // The footer becomes the last row of the list, and a click anywhere on it reaches onClick.
        footerView = LayoutInflater.from(context).inflate(R.layout.moreapp_loading, null);
        footText = (TextView) footerView.findViewById(R.id.footTV);
        footProgress = (ImageView) footerView.findViewById(R.id.footprogress);
        footerView.setOnClickListener(this);
        addFooterView(footerView);
    }

    /**
     * 箭头的动画
     */
    private void initAnimations() {
        // 旋转的角度，旋转中心x坐标的类型和值，y坐标的类型和值
        flipUp = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        flipUp.setInterpolator(new LinearInterpolator());
        flipUp.setDuration(250);
        // Fill-after keeps the arrow at -180 degrees after the 250 ms turn, so it stays reversed
        // during LV_RELEASE_REFRESH.
        flipUp.setFillAfter(true);
        // The reverse turn, played only when a drag moves back from release to pull.
        flipDown = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipDown.setInterpolator(new LinearInterpolator());
        flipDown.setDuration(250);
        flipDown.setFillAfter(true);
    }


    /**
     * 计算View的高度
     *
     * @param child
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // A view inflated without a parent has no params, so full width and wrap-content height
        // are assumed.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0, a FILL_PARENT or WRAP_CONTENT width is measured unconstrained,
        // while a fixed width is measured exactly.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is measured exactly; zero, WRAP_CONTENT and FILL_PARENT are
        // all measured unconstrained, so the content decides the height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull tracking runs first for every event; ACTION_CANCEL is handled like ACTION_UP so an
        // interrupted gesture still resets the header.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onActionUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onActionMove(ev);
                break;
            default:
                break;
        }
        // While scrollEnabled is false the event is consumed without reaching ListView, so the
        // list does not scroll; onActionUp sets it back to true.
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    /**
     * 按下时记录下拉的起始位置
     *
     * @param ev
     */
    void onActionDown(MotionEvent ev) {
        // A pull can only begin when the first row (the header) is the first visible position, and
        // an active pull is not restarted.
        if (!pulling && firstVisibleItem == 0) {
            pullStartY = (int) ev.getY();
            pulling = true;
        }
    }

    /**
     * 监听滑动方法
     *
     * @param ev
     */
    void onActionMove(MotionEvent ev) {
        // y轴上的移动
        pullCurrentY = (int) ev.getY();
        // 如果之前没有处在滑动状态下且位于第一个元素
        if (!pulling && firstVisibleItem == 0) {
            // A pull can also begin mid-gesture once the list reaches the top; taking the current
            // y as the start makes the drag distance begin at zero.
            pullStartY = (int) ev.getY();
            pulling = true;
        }
        // Movement is ignored while a refresh is loading, so the header stays fully shown.
        if (pulling && headerState != HeaderState.LV_LOADING) {
            // 下拉刷新中
            int spy = (pullCurrentY - pullStartY) / 2;
            // The drag is halved: starting at y 100 and moving to y 300 gives spy 100, which with
            // a header 80 px tall sets padding 20 and, from LV_PULL_REFRESH, switches to release.
            switch (headerState) {
                case LV_NORMAL:
                    if (spy > 0) {
                        // Any downward drag reveals the header: spy 10 with a header of 80 gives
                        // padding -70.
                        headerView.setPadding(0, spy - headerHeight, 0, 0);
                        setHeaderState(HeaderState.LV_PULL_REFRESH);
                    }
                    break;
                case LV_PULL_REFRESH:
                    // 滚动到顶部
                    setSelection(0);
                    // setSelection(0) above keeps the list pinned to its top while the header
                    // padding follows the finger.
                    headerView.setPadding(0, spy - headerHeight, 0, 0);
                    if (spy < 0) {
                        // Dragging back above the start point ends the pull and makes onTouchEvent
                        // swallow the rest of this gesture instead of scrolling the list.
                        scrollEnabled = false;
                        setHeaderState(HeaderState.LV_NORMAL);
                        Log.e("jj", "isScroller=" + scrollEnabled);
                    } else if (spy > headerHeight) {
                        // Past the header height the header enters release and the arrow turns up.
                        setHeaderState(HeaderState.LV_RELEASE_REFRESH);
                    }
                    break;
                case LV_RELEASE_REFRESH:
                    setSelection(0);
                    headerView.setPadding(0, spy - headerHeight, 0, 0);
                    if (spy >= 0 && spy <= headerHeight) {
                        // Setting flipped before the change makes setHeaderState play the reverse
                        // arrow turn, and setHeaderState clears it again.
                        flipped = true;
                        setHeaderState(HeaderState.LV_PULL_REFRESH);
                    } else if (spy < 0) {
                        // Dragging above the start point goes straight back to LV_NORMAL without
                        // the reverse turn.
                        setHeaderState(HeaderState.LV_NORMAL);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 手指抬起时执行函数
     *
     * @param ev 触摸事件
     */
    public void onActionUp(MotionEvent ev) {
        // Gesture flags are cleared on every up or cancel, whatever the header state.
        pulling = false;
        scrollEnabled = true;
        flipped = false;
        switch (headerState) {
            case LV_PULL_REFRESH:
                // Released before reaching the threshold, so the header is collapsed again.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                setHeaderState(HeaderState.LV_NORMAL);
                break;
            case LV_RELEASE_REFRESH:
                // Zero padding shows the whole header while loading.
                headerView.setPadding(0, 0, 0, 0);
                setHeaderState(HeaderState.LV_LOADING);
                // The state is changed before the listener runs, so a listener that calls
                // resetHeader synchronously ends in LV_NORMAL.
                notifyRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 当前头布局状态
     *
     * @param state
     */
    public void setHeaderState(HeaderState state) {
        // Updates the header's views for the new state and then records it in headerState, which
        // onActionMove and onActionUp switch on.
        switch (state) {
            case LV_NORMAL:
                // LV_NORMAL only stops the arrow animation and restores the arrow image; it leaves
                // the visibility of the arrow and the progress as they were.
                headArrow.clearAnimation();
                headArrow.setImageResource(R.drawable.arrow);
                break;
            case LV_PULL_REFRESH:
                hideHeaderLoading();
                headArrow.setVisibility(View.VISIBLE);
                headText.setVisibility(View.VISIBLE);
                headText.setText("下拉刷新");
                headArrow.clearAnimation();
                // flipped is set only when onActionMove returns from release to pull, so the
                // reverse turn plays once per such return.
                if (flipped) {
                    flipped = false;
                    headArrow.clearAnimation();
                    headArrow.startAnimation(flipDown);
                }
                break;
            case LV_RELEASE_REFRESH:
                hideHeaderLoading();
                headArrow.setVisibility(View.VISIBLE);
                headText.setVisibility(View.VISIBLE);
                headText.setText("松开刷新");
                headArrow.clearAnimation();
                // The animation is cleared first, so the turn always starts from the arrow's
                // unrotated position.
                headArrow.startAnimation(flipUp);
                break;
            case LV_LOADING:
                // Loading hides the arrow and shows the animated progress image in its place.
                showHeaderLoading();
                headArrow.clearAnimation();
                // 隐藏箭头
                headArrow.setVisibility(View.GONE);
                headText.setVisibility(View.VISIBLE);
                headText.setText(R.string.moreapp_downloading);
                break;
            default:
                return;
        }
        // The state is stored last so it matches what was drawn; the default branch returns
        // without storing.
        headerState = state;
    }

    /**
     * 通知刷新
     */
    private void notifyRefresh() {
        // Without a listener, a release still leaves the header in LV_LOADING until resetHeader is
        // called.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 重置下拉刷新View
     */
    public void resetHeader() {
        // Public way to end a refresh: collapses the header and returns to LV_NORMAL.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        setHeaderState(HeaderState.LV_NORMAL);
    }

    /**
     * 设置是否已全部加载
     *
     * @param loadOver true为没有更多内容
     */
    public void setHasMore(boolean loadOver) {
        // A true argument means there is nothing more to load, so the footer becomes LV_OVER and
        // stops accepting clicks.
        if (loadOver) {
            setFooterState(FooterState.LV_OVER);
        } else {
            setFooterState(FooterState.LV_NORMAL);
        }
    }

    /**
     * 设置上拉加载布局状态
     *
     * @param status
     */
    public void setFooterState(FooterState status) {
        // Updates the footer views and then stores the state that onClick checks.
        switch (status) {
            case LV_NORMAL:
                hideFooterLoading();
                footText.setVisibility(View.VISIBLE);
                footText.setText(R.string.look_for_more);
                break;
            case LV_LOADING:
                showFooterLoading();
                footText.setVisibility(View.VISIBLE);
                footText.setText(R.string.moreapp_downloading);
                break;
            case LV_OVER:
                hideFooterLoading();
                // In LV_OVER both text and progress are hidden, but the footer row itself stays in
                // the list.
                footText.setVisibility(View.GONE);
                footText.setText("");
                break;
            case LV_RETRY:
                hideFooterLoading();
                footText.setVisibility(View.VISIBLE);
                footText.setText(R.string.retry);
                break;
            default:
                break;
        }
        footerState = status;
    }

    /**
     * 监听scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 监听scroll
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only the first visible position is kept; the header row is position 0, so 0 means the
        // list is scrolled to its top.
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * 点击加载更多
     */
    @Override
    public void onClick(View v) {
        // Blocks duplicate load requests while one is loading or after everything has loaded.
        if (refreshListener != null
                && (footerState == FooterState.LV_NORMAL || footerState == FooterState.LV_RETRY)) {
            // The footer is marked loading before the callback, so a state the listener sets
            // synchronously is not overwritten.
            setFooterState(FooterState.LV_LOADING);
            refreshListener.onLoadMore();
        }
    }


    /**
     * 显示下拉刷新时的进度动画
     */
    private void showHeaderLoading()    // Slide syncing progress
    {
        // A fresh animation is loaded from resources on each call and given a linear interpolator
        // so it runs at a constant rate.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_sync_msg);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        headProgress.setVisibility(View.VISIBLE);
        headProgress.startAnimation(animation);
    }

    /**
     * 隐藏下拉刷新时的进度
     */
    private void hideHeaderLoading()    // Slide syncing progress
    {
        // Clearing the animation as well as hiding the image stops it from animating while gone.
        headProgress.setVisibility(View.GONE);
        headProgress.clearAnimation();
    }

    // Footer
    /**
     * 显示加载更多的进度条
     */
    private void showFooterLoading()    // Slide syncing progress
    {
        // The same as the header progress, applied to the footer's progress image.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_sync_msg);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        footProgress.setVisibility(View.VISIBLE);
        footProgress.startAnimation(animation);
    }

    /**
     * 隐藏加载更多的进度条
     */
    private void hideFooterLoading()    // Slide syncing progress
    {
        footProgress.setVisibility(View.GONE);
        footProgress.clearAnimation();
    }


}
