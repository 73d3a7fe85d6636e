package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 滚到底部时加载下一页的列表。每页加载完调用 onLoadMoreComplete(本页条数)；条数不足 pageSize
 * 时认为没有更多了，不再触发加载，直到 reset()。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface LoadListener extends OnLoadListener {
    }

    public interface OnLoadMoreListener extends OnLoadListener {
    }

    /** 每页条数 */
    public int pageSize = 10;

    private OnLoadListener listener;
    private boolean loading;
    private boolean hasMore = true;
    private final LinearLayout footer;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        footer.addView(progress, new LinearLayout.LayoutParams(
                (int) (32 * getResources().getDisplayMetrics().density),
                (int) (32 * getResources().getDisplayMetrics().density)));
        footer.setVisibility(GONE);
        // The footer is added as not selectable. It is counted by getFooterViewsCount, which
        // onScroll subtracts.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadListener listener) {
        this.listener = listener;
    }

    /** 开始加载（如第一页） */
    public void startLoading() {
        // Also used for the first page, so the footer shows and scrolling cannot start a second
        // load.
        loading = true;
        footer.setVisibility(VISIBLE);
    }

    /** 一页加载完，count 为这一页的条数 */
    public void onLoadMoreComplete(int count) {
        loading = false;
        // A short page ends paging: with pageSize 10, a count of 7 stops loads until reset(), but
        // a count of exactly 10 tries one more page.
        hasMore = count >= pageSize;
        footer.setVisibility(GONE);
    }

    public void onLoadComplete(int count) {
        onLoadMoreComplete(count);
    }

    public void onLoadFinished(int count) {
        onLoadMoreComplete(count);
    }

    /** 重新从第一页开始 */
    public void reset() {
        loading = false;
        hasMore = true;
        footer.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only adapter rows count, so an empty list never starts a load.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Fires when the last row comes into view. The loading flag blocks repeats until a
        // complete call.
        if (listener != null && !loading && hasMore && dataCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoading();
            listener.onLoadMore();
        }
    }
}
