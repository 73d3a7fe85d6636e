/*
 * Adds a gap below each RecyclerView item, and fills in density-based default sizes the first time
 * offsets are requested if neither size was given.
 */
package com.ralreno.oncon.app.live.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonListDecoration extends RecyclerView.ItemDecoration {
    public int spacing, padding;

    public CommonListDecoration() {
    }

    public CommonListDecoration(int spacing, int padding) {
        super();
        this.spacing = spacing;
        this.padding = padding;

    }

    /**
     * Every position (first, last or middle) gets only a bottom offset of half the spacing, using
     * integer division. For example, a spacing of 25 gives 12.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count;
        if (adapter == null) {
            count = 0;
        } else {
            count = adapter.getItemCount();
        }

        // Both sizes being zero means the no-argument constructor was used. The defaults are
        // written back to the fields, so this block runs only once. At density 2.0, padding
        // becomes 32 px and spacing 24 px, which gives a 12 px bottom offset.
        if (padding == 0 && spacing == 0) {
            float density = parent.getContext().getResources().getDisplayMetrics().density;
            padding = (int) (16f * density);
            spacing = (int) (12f * density);
        }

        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;

        if (position == 0) {
            bottom = spacing / 2;
        } else if (position == count - 1) {
            bottom = spacing / 2;
        } else {
            bottom = spacing / 2;
        }

        outRect.set(left, top, right, bottom);
    }


}
