package com.ralreno.oncon.module.service.widget.SmoothListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that refreshes when pulled down at its top and asks for more when scrolled to its end
 * (each when enabled). The listener is told once per pull or end reached; stopRefresh /
 * stopLoadMore end the wait. The scroll listener also hears of every scroll.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    public interface SmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface ScrollListener extends AbsListView.OnScrollListener {
        /** The refresh header came into view. */
        default void onHeaderAttached(View stickyView) {
        }

        /** The list moved. */
        default void onScrolling(View view) {
        }
    }

    private static final float PULL_THRESHOLD_DP = 60;

    private SmoothListViewListener listViewListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;
    private ProgressBar refreshIndicator;

    public SmoothListView(Context context) {
        super(context);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        refreshIndicator = new ProgressBar(context);
        refreshIndicator.setVisibility(GONE);
        android.widget.FrameLayout holder = new android.widget.FrameLayout(context);
        holder.addView(refreshIndicator, new android.widget.FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addHeaderView(holder, null, false);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setSmoothListViewListener(SmoothListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        refreshIndicator.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = downY < 0 ? 0 : ev.getY() - downY;
                downY = -1;
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && pulled > PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    refreshIndicator.setVisibility(VISIBLE);
                    if (listViewListener != null) {
                        listViewListener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreEnable && !loadingMore && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && listViewListener != null) {
            loadingMore = true;
            listViewListener.onLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            if (scrollListener instanceof ScrollListener) {
                ((ScrollListener) scrollListener).onScrolling(this);
                if (firstVisibleItem == 0 && getChildCount() > 0) {
                    ((ScrollListener) scrollListener).onHeaderAttached(getChildAt(0));
                }
            }
        }
    }
}
