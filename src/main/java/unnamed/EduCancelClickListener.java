/*
 * Dialog button handler that only closes the activity's record dialog. Unlike the confirm handler
 * for that dialog, it copies no record value into any view.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public class EduCancelClickListener implements DialogInterface.OnClickListener {

    final EduExperienceDetailActivity activity;
    public EduCancelClickListener(EduExperienceDetailActivity eduExperienceDetailActivity) {
        this.activity = eduExperienceDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EduExperienceDetailActivity.getRecordDialog(activity).dismiss();
    }
}
