/*
 * Callbacks fired when a WheelView starts and stops scrolling.
 */
package unnamed;

import com.ralreno.oncon.widget.WheelView;

public interface WheelScrollListener {
    public abstract void onScrollStart(WheelView wheel);

    public abstract void onScrollEnd(WheelView wheel);
}
