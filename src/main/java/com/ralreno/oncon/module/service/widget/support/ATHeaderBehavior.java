package com.ralreno.oncon.module.service.widget.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Behavior of a header that scrolls away with the content below it: scroll moves the header by dy
 * within [minOffset, maxOffset] (offsets are 0 when fully shown, negative when scrolled up) and
 * tells how much of dy it took.
 */
public class ATHeaderBehavior<V extends View> extends ATViewOffsetBehavior<V> {

    public ATHeaderBehavior() {
    }

    public ATHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @return the part of dy the header consumed (the change of its offset, opposite in sign) */
    public int scroll(CoordinatorLayout coordinatorLayout, V header, int dy, int minOffset, int maxOffset) {
        return setHeaderTopBottomOffset(coordinatorLayout, header, getTopAndBottomOffset() - dy, minOffset, maxOffset);
    }

    public int setHeaderTopBottomOffset(CoordinatorLayout parent, V header, int newOffset, int minOffset, int maxOffset) {
        int current = getTopAndBottomOffset();
        int consumed = 0;
        if (minOffset != 0 && current >= minOffset && current <= maxOffset) {
            newOffset = Math.max(minOffset, Math.min(maxOffset, newOffset));
            if (current != newOffset) {
                setTopAndBottomOffset(newOffset);
                consumed = current - newOffset;
            }
        }
        return consumed;
    }
}
