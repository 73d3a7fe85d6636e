/*
 * Vertical layout that stacks a hidden ad view, a search bar and a message list, and reveals the
 * ad as the user pulls down. The ad starts with a negative top margin equal to its own measured
 * height. onInterceptTouchEvent takes over a gesture only when it moves downward while the list is
 * scrolled to its top. onTouchEvent then moves the ad margin through a NORMAL, PULL_REFRESH,
 * RELEASE_REFRESH state machine. On release, a Scroller animates the margin back, and
 * computeScroll applies each animation step.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.SearchBar;

public class IMADLinearLayout extends LinearLayout {

    /**
     * Shared by interception, which stores raw screen Y, and by touch handling, which stores
     * view-relative Y.
     */
    private int lastTouchY;


    private Context context;
    public SearchBar searchBar;
    private View adView;
    private int adHeight;
    /**
     * Negative ad height; a top margin of this value keeps the ad just above the visible area.
     */
    private int topOffset;
    private View listView;
    private Scroller scroller;

    // 刷新状态
    private RefreshState refreshState = RefreshState.NORMAL;
    private LoadState loadState = LoadState.NORMAL;
    /**
     * Set on down or on the first move, because an intercepted gesture may reach onTouchEvent
     * without its ACTION_DOWN. It is cleared on up.
     */
    private boolean touching = false;
    private boolean released = false;
    private int touchDownY;

    public IMADLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        scroller = new Scroller(context);
        searchBar = new SearchBar(context);
        listView = LayoutInflater.from(context).inflate(R.layout.app_im_thread_list_list, null);
        adView = LayoutInflater.from(context).inflate(R.layout.app_im_thread_list_ad, null);
        // The ad is measured before layout so its height is known, and the hiding margin can be
        // fixed before it is added.
        measureView(adView);
        adHeight = adView.getMeasuredHeight();// adView高度
        topOffset = -1 * adHeight;// 向上偏移adview高度使其不可见
        // Layout height equals adHeight, and the margin of minus adHeight pushes the whole view
        // out of sight.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, -topOffset);
        lp.topMargin = topOffset;
        lp.gravity = Gravity.CENTER;
        addView(adView, lp);
        addView(searchBar);
        // The add order matters: isChildAtTop looks for the list at child index 2.
        addView(listView);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按下时记录位置
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE://滑动时候调整ADView位置
                onTouchMove(ev);
                break;
            case MotionEvent.ACTION_UP://释放时把ADView收入视线之外
                onTouchUp(ev);
                break;
        }

        // Always returns true, so once a gesture reaches this view, every later event of that
        // gesture stays here.
        return true;
    }

    private void resetView() {
        int topMargin = ((LayoutParams) adView.getLayoutParams()).topMargin;
        // The scroll starts at the current margin and moves by topOffset. With adHeight 100 and
        // margin -40, the target is -140, which computeScroll clamps to -100.
        scroller.startScroll(0, topMargin, 0, topOffset);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int action = ev.getAction();
        int currTouchY = (int) ev.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = currTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetY = currTouchY - lastTouchY;
                // 向下滑动且子列表在顶部时拦截触摸事件
                if (offsetY > 6 && isChildAtTop()) {
                    intercept = true;
                }
                lastTouchY = currTouchY;
                break;
            default:
                break;
        }

        return intercept;
    }


    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            LayoutParams lp = (LayoutParams) adView.getLayoutParams();
            // The clamp stops the animation from lifting the ad above its hidden position.
            lp.topMargin = Math.max(currY, topOffset);
            adView.setLayoutParams(lp);
            adView.invalidate();
            invalidate();
        }
    }

    private boolean isChildAtTop() {
        if (getChildCount() > 1) {
            // Index 2 is the list added last in init; any other child type counts as not at top.
            View listView = getChildAt(2);
            if (listView instanceof ListView) {
                View firstChild = ((ListView) listView).getChildAt(0);
                // The list is at top when it has no children, or its first child sits within 3 px
                // of the list's top padding while position 0 is the first visible item.
                boolean plus5 = firstChild == null || Math.abs(firstChild.getTop() - ((ListView) listView).getListPaddingTop()) < 3;
                boolean firstItemPosition = ((ListView) listView).getFirstVisiblePosition() == 0;
                if (plus5 && firstItemPosition) {
                    return true;
                }
            } else if (listView instanceof ScrollView) {
                if (((ScrollView) listView).getScrollY() == 0) {
                    return true;
                }

            }
        }
        return false;
    }


    /**
     * 测量view的大小
     *
     * @param view
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is unspecified, so the width is left unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; match or wrap heights are measured
        // unconstrained, which yields the content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    void onTouchDown(MotionEvent event) {
        if (!touching) {
            touchDownY = (int) event.getY();
            lastTouchY = (int) event.getY();
            touching = true;
        }
    }

    // 滑动了一定的距离，需要对下拉刷新刷新进行处理
    void onTouchMove(MotionEvent event) {

        // Updated on every move, so offsetY below is always the total travel since the down point.
        lastTouchY = (int) event.getY();

        if (!touching) {
            touchDownY = (int) event.getY();
            touching = true;
        }

        if (touching && refreshState != RefreshState.LOADING) {// 手指在屏幕上且非加载状态
            int offsetY = lastTouchY - touchDownY;
            switch (refreshState) {
                case NORMAL:
                    if (offsetY > 0) {
                        // The ad follows at half the finger distance because of the halving in
                        // setRefreshViewLP.
                        setRefreshViewLP(offsetY);
                        setState(RefreshState.PULL_REFRESH);// 进入下拉刷新
                    }
                    break;
                case PULL_REFRESH:
                    setRefreshViewLP(offsetY);
                    if (offsetY < 0) {// 又滑到不能刷新范围
                        setState(RefreshState.NORMAL);
                    } else if (offsetY > adHeight) {// 可以刷新
                        setState(RefreshState.RELEASE_REFRESH);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * <p>
     * 手指抬起时收回广告视图
     * </p>
     */
    public void onTouchUp(MotionEvent event) {
        // Releasing from either pull state only returns to NORMAL and animates the ad back out of
        // view.
        touching = false;
        released = false;
        if (refreshState != RefreshState.LOADING) {// 没在加载状态响应释放事件
            switch (refreshState) {
                case PULL_REFRESH:
                    setState(RefreshState.NORMAL);
                    resetView();
                    break;
                case RELEASE_REFRESH: {
                    setState(RefreshState.NORMAL);
                    resetView();
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * <p>
     * 设置刷新状态
     * </p>
     */
    private void setState(RefreshState refreshState) {
        // Every RefreshState constant is accepted; the switch only filters values outside the
        // enum.
        switch (refreshState) {
            case LOADING:
            case NORMAL:
            case PULL_REFRESH:
            case RELEASE_REFRESH:
                this.refreshState = refreshState;
                break;
            default:
                break;
        }
    }

    void setRefreshViewLP(int offsetY) {
        LayoutParams lp = (LayoutParams) adView.getLayoutParams();
        // adView最原始top放在最上面
        lp.topMargin = topOffset + offsetY / 2;
        adView.setLayoutParams(lp);
        adView.invalidate();
        invalidate();
    }

    /**
     * 刷新状态
     */
    public enum RefreshState {
        NORMAL, PULL_REFRESH, RELEASE_REFRESH, LOADING
    }

    /**
     * 加载状态
     */
    public enum LoadState {
        NORMAL, LOADING, OVER
    }

}
