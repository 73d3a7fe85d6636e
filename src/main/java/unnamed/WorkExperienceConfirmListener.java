/*
 * Dialog confirm handler that writes the selected year and month into the date text as year,
 * hyphen, month, then closes the date dialog. The text is set first, so it reflects the wheel
 * choices at confirm time.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public class WorkExperienceConfirmListener implements DialogInterface.OnClickListener {
    final WorkExperienceDetailActivity activity;

    public WorkExperienceConfirmListener(WorkExperienceDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        WorkExperienceDetailActivity.getDateText(this.activity).setText(WorkExperienceDetailActivity.getYear(this.activity) + "-" + WorkExperienceDetailActivity.getMonth(this.activity));
        WorkExperienceDetailActivity.getDateDialog(this.activity).dismiss();
    }
}
