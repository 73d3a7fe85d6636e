package com.ralreno.oncon.module.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.ralreno.oncon.module.service.widget.support.ATHeaderBehavior;

/**
 * The service tab's header (shortcuts and the app grid) that scrolls up out of sight as the list
 * below it scrolls, down to its minimum height, inside a CoordinatorLayout whose params carry its
 * Behavior. A fling the header stops short of using up is handed to the listener.
 */
public class APHeaderView extends LinearLayout {

    public interface OnHeaderFlingUnConsumedListener {
        int onFlingUnConsumed(APHeaderView header, int velocityY, int consumedY);
    }

    /**
     * Read by Behavior when a fling ends; may be null.
     */
    public OnHeaderFlingUnConsumedListener flingUnConsumedListener;

    public APHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public APHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public APHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOnHeaderFlingUnConsumedListener(OnHeaderFlingUnConsumedListener listener) {
        this.flingUnConsumedListener = listener;
    }

    /** How far the header can scroll up: its height less the height it keeps. */
    public int getScrollRange() {
        // Never negative: a header no taller than its minimum gives 0, which stops nested scrolls
        // from starting. For example, 600 measured with a 150 minimum gives 450.
        return Math.max(0, getMeasuredHeight() - ViewCompat.getMinimumHeight(this));
    }

    /** The header's behavior when it sits in a CoordinatorLayout with one, else null. */
    public Behavior getBehavior() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (behavior instanceof Behavior) {
                return (Behavior) behavior;
            }
        }
        return null;
    }

    /**
     * Moves the header with the nested scrolls of the list below it; when scrolling stops the header
     * settles fully shown or fully scrolled away, whichever is nearer.
     */
    public static class Behavior extends ATHeaderBehavior<APHeaderView> {

        /**
         * Used when the behavior is set in code.
         */
        public Behavior() {
        }

        /**
         * Needed when the behavior is named in a layout file.
         */
        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, APHeaderView child, View directTargetChild,
                                           View target, int axes, int type) {
            // Accepts only vertical scrolls, and only while the header has room to move.
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && child.getScrollRange() > 0;
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout parent, APHeaderView child, View target, int dx, int dy,
                                      int[] consumed, int type) {
            // Only upward scrolls (dy > 0) move the header ahead of the list; downward scrolls go
            // to the list first. The header's share goes into consumed[1], so the list scrolls
            // only the rest.
            if (dy > 0) {
                consumed[1] = scroll(parent, child, dy, -child.getScrollRange(), 0);
            }
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout parent, APHeaderView child, View target, int type) {
            onStopScroll(parent, child);
        }

        @Override
        public boolean onNestedFling(CoordinatorLayout parent, APHeaderView child, View target, float velocityX,
                                     float velocityY, boolean consumed) {
            // A fling the list has already used is left alone.
            if (consumed) {
                return false;
            }
            int before = getTopAndBottomOffset();
            // Offsets run from -range (fully away) to 0 (fully shown). A positive velocity sends
            // the header away; zero or negative sends it back.
            int targetOffset = velocityY > 0 ? -child.getScrollRange() : 0;
            setHeaderTopBottomOffset(parent, child, targetOffset, -child.getScrollRange(), 0);
            // Offsets fall as the header goes up, so before minus after is the upward distance
            // taken: moving from 0 to -450 gives 450.
            int consumedY = before - getTopAndBottomOffset();
            if (child.flingUnConsumedListener != null) {
                child.flingUnConsumedListener.onFlingUnConsumed(child, (int) velocityY, consumedY);
            }
            // Reported as consumed even when the header could not move.
            return true;
        }

        /** Settles the header fully shown or fully scrolled away. */
        public void onStopScroll(CoordinatorLayout parent, APHeaderView child) {
            int range = child.getScrollRange();
            int offset = getTopAndBottomOffset();
            // Nothing to do at either end; only a header stopped part-way is settled.
            if (offset < 0 && offset > -range) {
                // Past halfway it snaps away, otherwise back. With a range of 450, -300 goes to
                // -450 and -200 goes to 0.
                int target = offset < -range / 2 ? -range : 0;
                setHeaderTopBottomOffset(parent, child, target, -range, 0);
            }
        }
    }
}
