package com.ralreno.oncon.widget.pagerecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid turned page by page sideways: rows x columns cells a page; a fling or a drag ends on a
 * whole page, and page listeners hear of the scrolling and of the page chosen.
 */
public class PageRecyclerView extends RecyclerView {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int newState);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private int rows = 1;
    private int columns = 1;
    private int currentPage;
    private final List<OnPageChangeListener> pageListeners = new ArrayList<OnPageChangeListener>();

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The rows become the span count of the horizontal grid; columns only count in the page
        // size.
        setLayoutManager(new GridLayoutManager(context, rows, GridLayoutManager.HORIZONTAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                for (OnPageChangeListener l : pageListeners) {
                    l.onPageScrollStateChanged(newState);
                }
                if (newState == SCROLL_STATE_IDLE) {
                    // Each time scrolling stops the grid is snapped to a whole page.
                    snapToPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int width = getWidth();
                if (width <= 0) {
                    return;
                }
                int offset = computeHorizontalScrollOffset();
                for (OnPageChangeListener l : pageListeners) {
                    // The page is the whole number of view widths scrolled, e.g. 2700 px in a 1080
                    // px view is page 2, 540 px and 0.5 into the next.
                    l.onPageScrolled(offset / width, (offset % width) / (float) width, offset % width);
                }
            }
        });
    }

    public void setGrid(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        setLayoutManager(new GridLayoutManager(getContext(), this.rows, GridLayoutManager.HORIZONTAL, false));
    }

    public int getPageSize() {
        return rows * columns;
    }

    public int getPageCount() {
        Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Rounds up, e.g. 10 items in pages of 4 make 3 pages; no adapter or no items gives 0.
        return (count + getPageSize() - 1) / getPageSize();
    }

    public int getCurrentItem() {
        return currentPage;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Null and a listener already added are ignored.
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.remove(listener);
    }

    private void snapToPage() {
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        int offset = computeHorizontalScrollOffset();
        int page = Math.round(offset / (float) width);
        // Clamped to the last page, and to 0 when there are no pages.
        page = Math.max(0, Math.min(page, Math.max(0, getPageCount() - 1)));
        int target = page * width;
        // The smooth scroll ends in another idle state, where the offset matches and nothing more
        // happens.
        if (target != offset) {
            smoothScrollBy(target - offset, 0);
        }
        // The new page is announced at once, before the smooth scroll reaches it.
        if (page != currentPage) {
            currentPage = page;
            for (OnPageChangeListener l : pageListeners) {
                l.onPageSelected(page);
            }
        }
    }
}
