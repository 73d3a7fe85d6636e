/*
 * Stores the record item at the wheel's new index into the activity. The record dialog's confirm
 * handler later reads it back through getRecordValue for display.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;
import com.ralreno.oncon.widget.WheelView;

public class EduThirdWheelListener implements WheelChangeListener {
    final EduExperienceDetailActivity activity;

    public EduThirdWheelListener(EduExperienceDetailActivity eduExperienceDetailActivity) {
        this.activity = eduExperienceDetailActivity;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        EduExperienceDetailActivity.setRecordValue(activity, activity.recordItems[newValue]);
    }

}
