/*
 * A pull-to-refresh container whose only child is a vertical, non-reversed RecyclerView built in
 * code. The refresh gesture comes from SwipeRefreshLayout, and the public recyclerView is where
 * adapters and data are attached.
 */
package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class LiveListView extends SwipeRefreshLayout {
    public RecyclerView recyclerView;

    public LiveListView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Disables the over-scroll glow so the refresh gesture is the only edge feedback.
     */
    public final void initView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(this.recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The scrollVerticallyBy override only delegates, so scrolling behaves as in a plain
        // LinearLayoutManager.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                return super.scrollVerticallyBy(dy, recycler, state);
            }
        });
        this.recyclerView.addItemDecoration(new CommonListDecoration(
                2, Gravity.CENTER_HORIZONTAL));

    }
}
