package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

/**
 * Turns an overscroll of the wrapped view (a fling past its edge, not a touch) into a pull of the
 * PullToRefreshBase: the header or footer follows the overscroll and goes back once it ends.
 */
public final class OverScrollHelper {

    private OverScrollHelper() {
    }

    /**
     * @param scrollRange    how far the wrapped view can scroll
     * @param fuzzyThreshold how near an edge counts as at the edge
     * @param scaleFactor    how much the overscroll is magnified
     */
    public static void onOverScroll(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
            final int deltaY, final int scrollY, final int scrollRange, final int fuzzyThreshold,
            final float scaleFactor, final boolean isTouchEvent) {
        // Only the axis the view pulls along is read, and the other axis's values are ignored.
        final int deltaValue, currentScrollValue, scrollValue;
        if (view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL) {
            deltaValue = deltaX;
            scrollValue = scrollX;
            currentScrollValue = view.getScrollX();
        } else {
            deltaValue = deltaY;
            scrollValue = scrollY;
            currentScrollValue = view.getScrollY();
        }

        if (view.isPullToRefreshOverScrollEnabled() && !view.isRefreshing()) {
            final PullToRefreshBase.Mode mode = view.getMode();
            // Touch overscroll is left to the view's own touch handling, and a zero delta carries
            // no movement.
            if (view.isPullToRefreshEnabled() && !isTouchEvent && deltaValue != 0) {
                // Where the fling would put the content: scrollY 0 with deltaY -30 gives -30, past
                // the start edge.
                final int newScrollValue = deltaValue + scrollValue;
                if (newScrollValue < (0 - fuzzyThreshold)) {
                    if (mode == PullToRefreshBase.Mode.PULL_FROM_START || mode == PullToRefreshBase.Mode.BOTH) {
                        // At zero the overscroll is only starting.
                        if (currentScrollValue == 0) {
                            view.setState(PullToRefreshBase.State.OVERSCROLLING);
                        }
                        // The header offset scales the overscroll: current 0, new -30 and scale 2
                        // give -60.
                        view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue)));
                    }
                } else if (newScrollValue > (scrollRange + fuzzyThreshold)) {
                    if (mode == PullToRefreshBase.Mode.PULL_FROM_END || mode == PullToRefreshBase.Mode.BOTH) {
                        if (currentScrollValue == 0) {
                            view.setState(PullToRefreshBase.State.OVERSCROLLING);
                        }
                        // Past the end only the excess over scrollRange counts: range 500, new
                        // 540, current 0 and scale 1 give 40.
                        view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue - scrollRange)));
                    }
                } else if (Math.abs(newScrollValue) <= fuzzyThreshold
                        || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold) {
                    // The overscroll has ended: back to rest.
                    view.setState(PullToRefreshBase.State.RESET);
                }
            } else if (isTouchEvent && PullToRefreshBase.State.OVERSCROLLING == view.getState()) {
                // A fling's overscroll was taken over by a touch: the touch pull takes it from rest.
                view.setState(PullToRefreshBase.State.RESET);
            }
        }
    }

    /** Android draws its own overscroll effect unless the view's mode is OVER_SCROLL_NEVER. */
    public static boolean isAndroidOverScrollEnabled(View view) {
        return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
    }
}
