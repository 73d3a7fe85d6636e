package com.ralreno.oncon.module.service.widget.DragGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid of the user's own services whose cells are reordered by dragging (an ItemTouchHelper
 * attached by the screen). Its right-click listener hears of a secondary click on a cell.
 */
public class DragRecyclerView extends RecyclerView {

    public interface RightClickListener {
        default void onRightClick(View cell) {
        }
    }

    public RightClickListener rightClickListener;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRightClickListener(RightClickListener listener) {
        this.rightClickListener = listener;
    }

    @Override
    public boolean onGenericMotionEvent(android.view.MotionEvent event) {
        if (rightClickListener != null && event.getActionMasked() == android.view.MotionEvent.ACTION_BUTTON_PRESS
                && event.getActionButton() == android.view.MotionEvent.BUTTON_SECONDARY) {
            View cell = findChildViewUnder(event.getX(), event.getY());
            if (cell != null) {
                rightClickListener.onRightClick(cell);
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }
}
