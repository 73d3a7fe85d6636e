package com.ralreno.oncon.widget.pagerecyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.widget.pagerecyclerview.PageRecyclerView;

/**
 * The paged grid as a view of a layout: it holds the PageRecyclerView and passes the grid, the
 * adapter, the decorations and the page listeners on.
 */
public class PageView extends FrameLayout {

    private final PageRecyclerView recyclerView;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new PageRecyclerView(context);
        // The recycler is built in code and fills the frame.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGrid(int rows, int columns) {
        recyclerView.setGrid(rows, columns);
    }

    /**
     * The page count follows this adapter's item count.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnPageChangeListener(PageRecyclerView.OnPageChangeListener listener) {
        recyclerView.addOnPageChangeListener(listener);
    }

    /**
     * This is the current page, not an item position.
     */
    public int getCurrentItem() {
        return recyclerView.getCurrentItem();
    }

    public int getPageCount() {
        return recyclerView.getPageCount();
    }

    /** The holder of the item at that position while it is laid out, else null. */
    public RecyclerView.ViewHolder getViewHolder(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Lets go of the adapter (its cells and their players are released). */
    public void release() {
        recyclerView.setAdapter(null);
    }
}
