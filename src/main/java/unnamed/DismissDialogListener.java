/*
 * Dialog button handler that closes the work experience date dialog without touching the chosen
 * year and month or the date text.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    final WorkExperienceDetailActivity activity;

    public DismissDialogListener(WorkExperienceDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        WorkExperienceDetailActivity.getDateDialog(this.activity).dismiss();
    }
}
