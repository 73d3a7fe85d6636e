/*
 * Wheel listener that stores startYears[newValue] as the year and moves the month wheel. For
 * example, position 2 selects startYears[2] and puts the month wheel at item 3.
 */
package unnamed;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;
import com.ralreno.oncon.widget.WheelView;

public class WheelYearChangeListener implements WheelChangeListener {
    final WorkExperienceDetailActivity activity;

    public WheelYearChangeListener(WorkExperienceDetailActivity activity) {
        this.activity = activity;
    }

    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        WorkExperienceDetailActivity.setYear(this.activity, this.activity.startYears[newValue]);
        WorkExperienceDetailActivity.getMonthWheel(this.activity).setCurrentItem(newValue + 1);
    }
}
