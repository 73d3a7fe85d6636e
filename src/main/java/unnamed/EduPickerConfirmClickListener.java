/*
 * Confirm handler for the record dialog. It copies the value last stored through setRecordValue
 * (as the third-wheel listener does) into the school record view, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public class EduPickerConfirmClickListener implements DialogInterface.OnClickListener {
    final EduExperienceDetailActivity activity;

    public EduPickerConfirmClickListener(EduExperienceDetailActivity eduExperienceDetailActivity) {
        this.activity = eduExperienceDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EduExperienceDetailActivity.getSchoolRecordView(activity).setText(EduExperienceDetailActivity.getRecordValue(activity));

        EduExperienceDetailActivity.getRecordDialog(activity).dismiss();
    }
}
