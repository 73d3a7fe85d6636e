/*
 * Sets up a vertical RecyclerView for the raise-hand member list. It adds a linear layout manager,
 * turns off overscroll effects, and draws a divider drawable between rows. Both constructors run
 * the same setup.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;

public class ConfMemRaiseHandListView extends RecyclerView {


    public ConfMemRaiseHandListView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ConfMemRaiseHandListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView(){
        setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // The override returns the superclass's scroll result unchanged, so scrolling behaves like
        // a plain vertical LinearLayoutManager.
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false){
            @Override
            public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
                int overdrag = super.scrollVerticallyBy(dy, recycler, state);
                return overdrag;
            }
        });
        // The divider's orientation is read back from the layout manager set just above. The
        // layout manager must therefore be installed first, or the cast and lookup would fail.
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                ((LinearLayoutManager) getLayoutManager()).getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.app_conf_mem_list_mid_divider));
        addItemDecoration(itemDecoration);
    }
}
