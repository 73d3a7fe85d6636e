/*
 * Callback for a WheelView whose value changes, receiving the old and new values.
 */
package unnamed;

import com.ralreno.oncon.widget.WheelView;

public interface WheelChangeListener {
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
