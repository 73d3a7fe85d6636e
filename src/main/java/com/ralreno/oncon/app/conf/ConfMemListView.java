/*
 * A RecyclerView set up for the member lists: a vertical linear layout, no overscroll effect, and
 * a divider drawable between rows. Both constructors run the same setup, so it applies whether the
 * view is built in code or inflated from a layout.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;

public class ConfMemListView extends RecyclerView {

    public ConfMemListView(@NonNull Context context) {
        super(context);

        initRecyclerView();
    }

    public ConfMemListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initRecyclerView();
    }

    public final void initRecyclerView() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The override only calls the parent method, so scrolling behaves like a normal vertical
        // LinearLayoutManager.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
                return super.scrollVerticallyBy(dy, recycler, state);
            }
        });

        // The divider's orientation is read from the layout manager set just above, so this must
        // come after setLayoutManager.
        DividerItemDecoration listDivider = new DividerItemDecoration(getContext(), ((LinearLayoutManager) this.getLayoutManager()).getOrientation());
        listDivider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.app_conf_mem_list_mid_divider));
        this.addItemDecoration(listDivider);
    }

}
