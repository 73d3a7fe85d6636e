package com.ralreno.oncon.module.service.widget.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import unnamed.ATViewOffsetHelper;

/**
 * Behavior that keeps offsets for its view through CoordinatorLayout layout passes.
 */
public class ATViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public ATViewOffsetHelper offsetHelper;

    public int pendingTopAndBottomOffset = 0;

    public int pendingLeftAndRightOffset = 0;

    public ATViewOffsetBehavior() {
    }

    public ATViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Get the current top and bottom offset (if set).
     */
    public int getTopAndBottomOffset() {
        // Stays 0 until the first layout pass creates the helper.
        return offsetHelper != null ? offsetHelper.getTopAndBottomOffset() : 0;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Let the parent lay it out by default
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * The helper records the laid-out position after the parent's layout, so offsets are applied
     * from there and are not lost on re-layout.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {

        layoutChild(parent, child, layoutDirection);

        // Create the helper, if needed
        if (offsetHelper == null) {
            offsetHelper = new ATViewOffsetHelper(child);
        }

        offsetHelper.onViewLayout();

        // Offsets that were requested before the helper existed are applied once, then reset to 0.
        if (pendingTopAndBottomOffset != 0) {
            // If we have some pending offset, apply it
            offsetHelper.setTopAndBottomOffset(pendingTopAndBottomOffset);
            pendingTopAndBottomOffset = 0;
        }

        // No setter in this class fills this field, so it stays 0 here unless something else sets
        // it.
        if (pendingLeftAndRightOffset != 0) {
            // If we have some pending offset, apply it
            offsetHelper.setLeftAndRightOffset(pendingLeftAndRightOffset);
            pendingLeftAndRightOffset = 0;
        }

        return true;
    }

    /**
     * Set the top and bottom offset. See {@link ATViewOffsetHelper#setTopAndBottomOffset(int)}.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (offsetHelper != null) {
            return offsetHelper.setTopAndBottomOffset(offset);
        } else {
            // Else we'll just record the desired offset to be applied when the layout is created
            pendingTopAndBottomOffset = offset;
        }

        // False means the offset was stored for later, or the helper did not change it.
        return false;
    }

}
