package com.ralreno.oncon.activity.connections.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.ralreno.oncon.R;

/**
 * A {@link PullToRefreshBase} around a {@link ScrollView}; the views given in XML become the
 * scroll view's content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Only an exact scroll position of 0 counts as the top.
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = refreshableView.getChildAt(0);
        if (scrollViewChild != null) {
            // Compares against this layout's height, not the scroll view's. For example, a child
            // of 1500 and a height of 600 make it ready from scrollY 900.
            return refreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // With no content, a pull from the end never starts.
        return false;
    }
}
