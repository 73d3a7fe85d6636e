/*
 * Wheel listener that records a month on the work experience screen by indexing the activity's
 * endYears array with the new wheel position.
 */
package unnamed;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;
import com.ralreno.oncon.widget.WheelView;

public class WheelMonthChangeListener implements WheelChangeListener {
    final WorkExperienceDetailActivity activity;

    public WheelMonthChangeListener(WorkExperienceDetailActivity activity) {
        this.activity = activity;
    }

    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        WorkExperienceDetailActivity.setMonth(this.activity, this.activity.endYears[newValue]);
    }
}
