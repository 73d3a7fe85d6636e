package com.ralreno.oncon.activity.connections.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralreno.oncon.R;

import unnamed.LoadingIndicator;

/**
 * A {@link PullToRefreshBase} around a {@link ListView}. Where the list itself does not show
 * Android's overscroll glow, arrow indicators at the pull edges show that a pull is possible.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener onScrollListener;

    private final boolean showIndicator;
    private LoadingIndicator indicatorStart;
    private LoadingIndicator indicatorEnd;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.setOnScrollListener(this);
        showIndicator = refreshableView.getOverScrollMode() == View.OVER_SCROLL_NEVER;
        if (showIndicator) {
            addIndicatorViews();
        }
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    // ------------------------------------------------------------------ list calls

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        refreshableView.setOnItemLongClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * Shows the view while the list has no rows. The view is moved into this layout's wrapper,
     * over the list.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (newEmptyView != null) {
            newEmptyView.setClickable(true);
            ViewGroup parent = (ViewGroup) newEmptyView.getParent();
            if (parent != null && parent != wrapper) {
                parent.removeView(newEmptyView);
            }
            if (newEmptyView.getParent() == null) {
                ViewGroup.LayoutParams lp = newEmptyView.getLayoutParams();
                FrameLayout.LayoutParams frameParams = lp == null
                        ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT)
                        : new FrameLayout.LayoutParams(lp);
                frameParams.gravity = Gravity.CENTER;
                wrapper.addView(newEmptyView, frameParams);
            }
        }
        refreshableView.setEmptyView(newEmptyView);
    }

    // ------------------------------------------------------------------ pull readiness

    @Override
    protected boolean isReadyForPullStart() {
        final ListAdapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (refreshableView.getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = refreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= refreshableView.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final ListAdapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        final int lastItemPosition = refreshableView.getCount() - 1;
        final int lastVisiblePosition = refreshableView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition - refreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = refreshableView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= refreshableView.getBottom();
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ scrolling

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (showIndicator) {
            updateIndicatorViewsVisibility();
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    // ------------------------------------------------------------------ indicators

    @Override
    protected void updateUIForMode() {
        super.updateUIForMode();
        if (showIndicator) {
            removeIndicatorViews();
            addIndicatorViews();
        }
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        if (showIndicator) {
            if (getCurrentMode() == Mode.PULL_FROM_END) {
                indicatorEnd.rotateArrowToBottom();
            } else {
                indicatorStart.rotateArrowToBottom();
            }
        }
    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
        if (showIndicator) {
            if (getCurrentMode() == Mode.PULL_FROM_END) {
                indicatorEnd.rotateArrowToTop();
            } else {
                indicatorStart.rotateArrowToTop();
            }
        }
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        if (showIndicator) {
            updateIndicatorViewsVisibility();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (showIndicator) {
            updateIndicatorViewsVisibility();
        }
    }

    private void addIndicatorViews() {
        Mode mode = getMode();
        FrameLayout wrapper = getRefreshableViewWrapper();
        int margin = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
        if (mode.showHeaderLoadingLayout() && indicatorStart == null) {
            indicatorStart = new LoadingIndicator(getContext(), Mode.PULL_FROM_START);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            wrapper.addView(indicatorStart, params);
        }
        if (mode.showFooterLoadingLayout() && indicatorEnd == null) {
            indicatorEnd = new LoadingIndicator(getContext(), Mode.PULL_FROM_END);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            wrapper.addView(indicatorEnd, params);
        }
    }

    private void removeIndicatorViews() {
        if (indicatorStart != null) {
            getRefreshableViewWrapper().removeView(indicatorStart);
            indicatorStart = null;
        }
        if (indicatorEnd != null) {
            getRefreshableViewWrapper().removeView(indicatorEnd);
            indicatorEnd = null;
        }
    }

    /** An indicator shows while its edge is reached and no refresh runs. */
    private void updateIndicatorViewsVisibility() {
        if (indicatorStart != null) {
            if (!isRefreshing() && isReadyForPullStart()) {
                if (!indicatorStart.isShowing()) {
                    indicatorStart.show();
                }
            } else if (indicatorStart.isShowing()) {
                indicatorStart.hide();
            }
        }
        if (indicatorEnd != null) {
            if (!isRefreshing() && isReadyForPullEnd()) {
                if (!indicatorEnd.isShowing()) {
                    indicatorEnd.show();
                }
            } else if (indicatorEnd.isShowing()) {
                indicatorEnd.hide();
            }
        }
    }
}
