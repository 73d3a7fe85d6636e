package com.ralreno.appad.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.ViewFlowLayoutListener;
import unnamed.ViewFlowTimerHandler;

/**
 * A horizontal pager over an adapter: one screen-wide view at a time, swiped or flung to the next,
 * optionally advancing by itself every time span. Only the views within the side buffer of the
 * current one are loaded.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /** Told when another view has become the current one. */
    public interface FlowListener {
        void onSwitched(View view, int position);
    }

    private static final int SNAP_VELOCITY = 1000;
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private final LinkedList<View> loadedViews = new LinkedList<View>();
    private int currentBufferIndex;
    private int currentAdapterIndex;
    private int sideBuffer = 2;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    private float lastMotionX;
    private int touchSlop;
    private int maximumVelocity;
    private int currentScreen;
    private int nextScreen = INVALID_SCREEN;
    private FlowListener viewSwitchListener;
    private FlowListener indicator;
    private Adapter adapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetFocus();
        }

        @Override
        public void onInvalidated() {
        }
    };
    private int lastOrientation = -1;
    private long timeSpan = 3000;
    private boolean autoFlow = false;
    private final Handler timerHandler;
    private final ViewTreeObserver.OnGlobalLayoutListener orientationChangeListener;

    public ViewFlow(Context context) {
        super(context);
        timerHandler = new ViewFlowTimerHandler(this);
        orientationChangeListener = new ViewFlowLayoutListener(this);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        timerHandler = new ViewFlowTimerHandler(this);
        orientationChangeListener = new ViewFlowLayoutListener(this);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    // Accessors for the timer handler and the layout listener.
    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(ViewFlow viewFlow) {
        return viewFlow.orientationChangeListener;
    }

    public static int getCurrentAdapterIndex(ViewFlow viewFlow) {
        return viewFlow.currentAdapterIndex;
    }

    public static void snapToScreen(ViewFlow viewFlow, int whichScreen) {
        viewFlow.snapToScreen(whichScreen);
    }

    public static int getCurrentScreen(ViewFlow viewFlow) {
        return viewFlow.currentScreen;
    }

    public static Handler getTimerHandler(ViewFlow viewFlow) {
        return viewFlow.timerHandler;
    }

    public static long getTimeSpan(ViewFlow viewFlow) {
        return viewFlow.timeSpan;
    }

    // ------------------------------------------------------------------ settings

    /** Milliseconds between two automatic moves. */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /** How many views to keep loaded on each side of the current one. */
    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public void setOnViewSwitchListener(FlowListener listener) {
        viewSwitchListener = listener;
    }

    /** The dot indicator that follows this flow. */
    public void setFlowIndicator(FlowListener flowIndicator) {
        indicator = flowIndicator;
    }

    /** Moves one view forward every time span, from the last back to the first. */
    public void startAutoFlow() {
        autoFlow = true;
        timerHandler.removeMessages(0);
        timerHandler.sendMessageDelayed(timerHandler.obtainMessage(0), timeSpan);
    }

    public void stopAutoFlow() {
        autoFlow = false;
        timerHandler.removeMessages(0);
    }

    public int getViewsCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getSelectedItemPosition() {
        return currentAdapterIndex;
    }

    // ------------------------------------------------------------------ adapter

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        if (this.adapter == null || this.adapter.getCount() == 0) {
            removeAllViewsInLayout();
            loadedViews.clear();
            return;
        }
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
    }

    /** Makes the view of this adapter position the current one, without scrolling to it. */
    @Override
    public void setSelection(int position) {
        nextScreen = INVALID_SCREEN;
        scroller.forceFinished(true);
        if (adapter == null) {
            return;
        }
        position = Math.max(position, 0);
        position = Math.min(position, adapter.getCount() - 1);
        currentAdapterIndex = position;
        loadViewsAround(position);
        requestLayout();
        setVisibleView(currentBufferIndex);
        notifySwitched();
    }

    private void resetFocus() {
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViewsInLayout();
            loadedViews.clear();
            return;
        }
        currentAdapterIndex = Math.min(currentAdapterIndex, adapter.getCount() - 1);
        loadViewsAround(currentAdapterIndex);
        requestLayout();
        setVisibleView(currentBufferIndex);
    }

    /** Loads the views from sideBuffer before to sideBuffer after the position, reusing old ones. */
    private void loadViewsAround(int position) {
        ArrayList<View> recycle = new ArrayList<View>(loadedViews);
        loadedViews.clear();
        removeAllViewsInLayout();
        int first = Math.max(0, position - sideBuffer);
        int last = Math.min(adapter.getCount() - 1, position + sideBuffer);
        for (int i = first; i <= last; i++) {
            View convertView = recycle.isEmpty() ? null : recycle.remove(0);
            View child = adapter.getView(i, convertView, this);
            loadedViews.addLast(child);
            addChild(child);
        }
        currentBufferIndex = position - first;
    }

    private void addChild(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, -1, params, true);
    }

    private void notifySwitched() {
        View view = getSelectedView();
        if (indicator != null) {
            indicator.onSwitched(view, currentAdapterIndex);
        }
        if (viewSwitchListener != null) {
            viewSwitchListener.onSwitched(view, currentAdapterIndex);
        }
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxChildHeight = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMode == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightMeasureSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : heightMode == MeasureSpec.AT_MOST
                        ? Math.min(maxChildHeight, MeasureSpec.getSize(heightMeasureSpec)) : maxChildHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = getWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        if (scroller.isFinished() && touchState == TOUCH_STATE_REST) {
            scrollTo(currentScreen * getWidth(), 0);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation;
            getViewTreeObserver().addOnGlobalLayoutListener(orientationChangeListener);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev, true);
    }

    private boolean handleTouch(MotionEvent ev, boolean consume) {
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    // The move under way stops where it is; letting go snaps from there.
                    scroller.forceFinished(true);
                    nextScreen = INVALID_SCREEN;
                }
                lastMotionX = x;
                touchState = getScrollX() != currentScreen * getWidth() ? TOUCH_STATE_SCROLLING : TOUCH_STATE_REST;
                // The automatic moves wait while a finger is down.
                timerHandler.removeMessages(0);
                break;
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - lastMotionX);
                if (xDiff > touchSlop && touchState != TOUCH_STATE_SCROLLING) {
                    touchState = TOUCH_STATE_SCROLLING;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (touchState == TOUCH_STATE_SCROLLING) {
                    final int deltaX = (int) (lastMotionX - x);
                    lastMotionX = x;
                    final int scrollX = getScrollX();
                    if (deltaX < 0) {
                        if (scrollX > 0) {
                            scrollBy(Math.max(-scrollX, deltaX), 0);
                        }
                    } else if (deltaX > 0) {
                        final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
                        if (availableToScroll > 0) {
                            scrollBy(Math.min(availableToScroll, deltaX), 0);
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                        snapToScreen(currentScreen - 1);
                    } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                        snapToScreen(currentScreen + 1);
                    } else {
                        snapToDestination();
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToDestination();
                endTouch();
                break;
            default:
                break;
        }
        return consume;
    }

    private void endTouch() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        touchState = TOUCH_STATE_REST;
        if (autoFlow) {
            startAutoFlow();
        }
    }

    // ------------------------------------------------------------------ scrolling

    private void snapToDestination() {
        final int screenWidth = getWidth();
        if (screenWidth == 0) {
            return;
        }
        final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(whichScreen);
    }

    private void snapToScreen(int whichScreen) {
        if (getChildCount() == 0) {
            return;
        }
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        nextScreen = whichScreen;
        final int newX = whichScreen * getWidth();
        final int delta = newX - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != INVALID_SCREEN) {
            int target = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
            nextScreen = INVALID_SCREEN;
            postViewSwitched(target - currentScreen);
        }
    }

    private void setVisibleView(int indexInBuffer) {
        currentScreen = Math.max(0, Math.min(indexInBuffer, getChildCount() - 1));
        scroller.forceFinished(true);
        scrollTo(currentScreen * getWidth(), 0);
        invalidate();
    }

    /** The current view has moved by this many places: reload the buffer around it and tell. */
    private void postViewSwitched(int direction) {
        if (direction == 0) {
            return;
        }
        currentAdapterIndex = Math.max(0, Math.min(currentAdapterIndex + direction, adapter.getCount() - 1));
        currentBufferIndex += direction;
        boolean outOfBuffer = currentBufferIndex < 0 || currentBufferIndex >= loadedViews.size();
        int first = currentAdapterIndex - currentBufferIndex;
        boolean needsLoad = outOfBuffer
                || (currentBufferIndex < sideBuffer && first > 0)
                || (loadedViews.size() - 1 - currentBufferIndex < sideBuffer
                        && first + loadedViews.size() < adapter.getCount());
        if (needsLoad) {
            loadViewsAround(currentAdapterIndex);
            requestLayout();
        }
        setVisibleView(currentBufferIndex);
        notifySwitched();
    }
}
