package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Keeps a view moved by an offset from where its parent laid it out: onViewLayout records the laid
 * out place, and each offset set moves the view from there (the offset survives later layouts).
 */
public class ATViewOffsetHelper {
    private final View view;
    private int layoutTop;
    private int layoutLeft;
    private int offsetTop;
    private int offsetLeft;

    public ATViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Must be called after every layout of the view; otherwise the offsets are measured from a
     * stale place.
     */
    public void onViewLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        updateOffsets();
    }

    private void updateOffsets() {
        // Moves by the difference from the current place. Example: laid out at top 100 with offset
        // 20, the view sits at 120. Setting 30 moves it 30 - 20 = 10, to 130.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));
    }

    /** @return true when the offset changed */
    public boolean setTopAndBottomOffset(int offset) {
        // An equal offset moves nothing and returns false.
        if (offsetTop != offset) {
            offsetTop = offset;
            updateOffsets();
            return true;
        }
        return false;
    }

    /** @return true when the offset changed */
    public boolean setLeftAndRightOffset(int offset) {
        if (offsetLeft != offset) {
            offsetLeft = offset;
            updateOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }

    public int getLeftAndRightOffset() {
        return offsetLeft;
    }
}
