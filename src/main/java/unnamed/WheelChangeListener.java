package unnamed;

import com.ralreno.oncon.widget.WheelView;

/**
 * Receives the old and new values of a wheel after they change.
 */
public interface WheelChangeListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
