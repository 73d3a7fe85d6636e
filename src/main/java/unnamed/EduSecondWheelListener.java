/*
 * Whenever the end-year wheel moves, stores the end year at the wheel's new index (arg2) into the
 * activity. The time dialog's confirm handler later reads it back through getEndYear.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;
import com.ralreno.oncon.widget.WheelView;

public class EduSecondWheelListener implements WheelChangeListener {
    final EduExperienceDetailActivity activity;

    public EduSecondWheelListener(EduExperienceDetailActivity eduExperienceDetailActivity) {
        this.activity = eduExperienceDetailActivity;
    }

    @Override
    public void onWheelChanged(WheelView arg0, int arg1, int arg2) {
        EduExperienceDetailActivity.setEndYear(activity, activity.endYearItems[arg2]);
    }

}
