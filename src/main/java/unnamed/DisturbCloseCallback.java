/*
 * Applies the do-not-disturb end time picked in the date-time dialog. The formatted time is saved
 * to preferences and shown in the activity's end-time view.
 */
package unnamed;

import com.ralreno.oncon.activity.DisturbOpenOrCloseSetActivity;
import com.ralreno.oncon.application.MyApplication;

public class DisturbCloseCallback implements DateTimeDialog.DateSelectedListener {

    final DisturbOpenOrCloseSetActivity activity;
    public DisturbCloseCallback(DisturbOpenOrCloseSetActivity disturbOpenOrCloseSetActivity) {
        this.activity = disturbOpenOrCloseSetActivity;
    }

    @Override
    public void onDateSelected(String dateString) {
        // formatTime is applied to the same dateString for both the stored value and the displayed
        // value, so the two come from one input.
        MyApplication.getInstance().preferences.setDisturbEndTime(StringUtils2.formatTime(dateString));
        DisturbOpenOrCloseSetActivity.getEndTimeView(activity).setText(StringUtils2.formatTime(dateString));
    }
}
