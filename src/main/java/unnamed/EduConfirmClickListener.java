/*
 * Confirm handler for the time dialog. It writes the chosen range into the time view as the start
 * year, a hyphen and the end year, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public class EduConfirmClickListener implements DialogInterface.OnClickListener {
    final EduExperienceDetailActivity activity;
    public EduConfirmClickListener(EduExperienceDetailActivity eduExperienceDetailActivity) {
        this.activity = eduExperienceDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The years come from the values stored by the wheel listeners; for example, start 2008
        // and end 2012 display as "2008-2012".
        EduExperienceDetailActivity.getTimeView(activity).setText(
                EduExperienceDetailActivity.getStartYear(activity) + "-" + EduExperienceDetailActivity.getEndYear(activity));

        EduExperienceDetailActivity.getTimeDialog(activity).dismiss();
    }
}
