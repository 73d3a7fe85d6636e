package com.ralreno.oncon.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加表头的 GridView：每个表头占一整行（该行其余格子留空），表头之后是适配器的数据。
 * 点击、长按回调中的位置包含表头所占的格子。
 */
public class HeaderGridView extends GridView {

    private final ArrayList<View> headers = new ArrayList<View>();

    /**
     * The last column count set here, never below 1. It is used when getNumColumns() gives zero or
     * less.
     */
    private int numColumns = 1;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加一个表头；须在 setAdapter 之前调用
     */
    public void addHeaderView(View header) {
        // The wrapper is chosen only in setAdapter, so a header added after setAdapter was called
        // with no headers is never shown.
        headers.add(header);
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = Math.max(1, numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or no adapter, the adapter is passed through unwrapped and positions
        // match its own.
        if (headers.isEmpty() || adapter == null) {
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new HeaderAdapter(adapter));
        }
    }

    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : numColumns;
    }

    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter wrapped;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            // Passes the wrapped adapter's changes on so that the grid redraws when the data
            // changes.
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * Each header fills a whole row. For example, 2 headers and 3 columns give 6 cells, so
         * data starts at position 6.
         */
        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item and an id of -1. Data positions are shifted back by
            // headerCells().
            return position < headerCells() ? null : wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && wrapped.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells get one extra view type, numbered after the wrapped adapter's types, so
            // they are never recycled into data views.
            return wrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? wrapped.getViewTypeCount() : wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return wrapped.getView(position - headerCells(), convertView, parent);
            }
            FrameLayout cell = new FrameLayout(getContext());
            // Only the first cell of a header row holds the header (row = position / columns). The
            // other cells are invisible but keep their space.
            if (position % columns() == 0) {
                View header = headers.get(position / columns());
                // A view can have only one parent, so the header is detached from any earlier cell
                // before it is added again.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                cell.addView(header);
            } else {
                cell.setVisibility(View.INVISIBLE);
            }
            return cell;
        }
    }
}
