/*
 * Dialog button handler that closes the time dialog and leaves the time view's text unchanged.
 * Years already stored by the wheel listeners stay in the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public class EduDismissClickListener implements DialogInterface.OnClickListener {
    final EduExperienceDetailActivity activity;

    public EduDismissClickListener(EduExperienceDetailActivity eduExperienceDetailActivity) {
        this.activity = eduExperienceDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EduExperienceDetailActivity.getTimeDialog(activity).dismiss();
    }
}
