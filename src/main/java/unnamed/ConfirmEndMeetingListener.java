package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

/** Ends the instant conference and leaves its screen. */
public class ConfirmEndMeetingListener implements DialogInterface.OnClickListener {

    final InstantMeetingActivity activity;

    public ConfirmEndMeetingListener(InstantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first, then the meeting is stopped, and the screen is finished
        // last, after stopMeeting has used it.
        dialog.dismiss();
        InstantMeetingActivity.stopMeeting(activity);
        activity.finish();
    }
}
