/*
 * Tracks the start-year wheel. It stores the start year at the new index and moves the end-year
 * wheel to the following index.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;
import com.ralreno.oncon.widget.WheelView;

public class EduFirstWheelListener implements WheelChangeListener {
    final EduExperienceDetailActivity activity;

    public EduFirstWheelListener(EduExperienceDetailActivity eduExperienceDetailActivity) {
        this.activity = eduExperienceDetailActivity;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        EduExperienceDetailActivity.setStartYear(activity, activity.startYearItems[newValue]);

        // For newValue 3, the end-year wheel is set to item 4, one step past the chosen start
        // index.
        EduExperienceDetailActivity.getEndYearWheel(activity).setCurrentItem(newValue + 1);
    }

}
