package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的容器：每个子视图占一屏，左右滑动翻页。翻到某页时回调 PageListener，并通过
 * PageDataListener 请求这一页的数据。
 */
public class ScrollLayout extends ViewGroup {

    public interface PageListener {
        void onPageChanged(View view, int page);
    }

    public interface OnPageChangeListener extends PageListener {
    }

    public interface PageDataListener {
        void onPageDataRequested(View view, int page);
    }

    /**
     * Fling threshold in pixels per second, because the velocity below is computed per 1000 ms.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private int curScreen;
    private float lastMotionX;
    private boolean dragging;
    private PageListener pageListener;
    private PageDataListener pageDataListener;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setPageDataListener(PageDataListener listener) {
        pageDataListener = listener;
    }

    public int getCurScreen() {
        return curScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured with this view's own spec, so every page is as wide as the
            // layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Visible pages sit side by side, each one layout width apart. GONE children take
                // no page slot.
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
        if (changed) {
            // After a size change the scroll is moved so the current page stays in view. For
            // example, page 2 at width 720 gives scrollX 1440.
            scrollTo(curScreen * width, 0);
        }
    }

    private int lastScreen() {
        // With no children the last page is 0, so clamping never goes negative.
        return Math.max(0, getChildCount() - 1);
    }

    /** 直接切到某页 */
    public void setToScreen(int whichScreen) {
        // This jumps without animation and notifies even when the page is unchanged.
        whichScreen = Math.max(0, Math.min(whichScreen, lastScreen()));
        curScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
        notifyPage();
    }

    /** 滑动到某页 */
    public void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, lastScreen()));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // The animation takes 2 ms per pixel. For example, a full page of 720 px takes 1440
            // ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            invalidate();
        }
        // curScreen changes when the animation starts, not when it ends. Listeners are told only
        // on a real change.
        boolean changed = curScreen != whichScreen;
        curScreen = whichScreen;
        if (changed) {
            notifyPage();
        }
    }

    /**
     * The page listener is always told before the data listener.
     */
    private void notifyPage() {
        if (pageListener != null) {
            pageListener.onPageChanged(this, curScreen);
        }
        if (pageDataListener != null) {
            pageDataListener.onPageDataRequested(this, curScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Each frame moves one step. The invalidate brings computeScroll back until the
            // scroller finishes.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A touch during a running animation is taken at once, so the user can catch the
                // moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement beyond the touch slop takes the gesture from the
                // children.
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained on the first event and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, which scrolls toward the next page.
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, which goes to the previous page.
                // There is no fling past either end.
                if (velocityX > SNAP_VELOCITY && curScreen > 0) {
                    snapToScreen(curScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && curScreen < lastScreen()) {
                    snapToScreen(curScreen + 1);
                } else {
                    // Otherwise the nearest page wins. For example, scrollX 1000 at width 720
                    // gives (1000+360)/720=1. The width floor of 1 avoids dividing by zero.
                    int width = Math.max(1, getWidth());
                    snapToScreen((getScrollX() + width / 2) / width);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
