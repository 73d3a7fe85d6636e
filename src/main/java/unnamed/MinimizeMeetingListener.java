package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

/** The instant conference goes on in the background; its screen moves to the back. */
public class MinimizeMeetingListener implements DialogInterface.OnClickListener {

    final InstantMeetingActivity activity;

    public MinimizeMeetingListener(InstantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With true, the whole task goes to the back even if this activity is not its root. The
        // activity is not finished, so the meeting goes on.
        activity.moveTaskToBack(true);
    }
}
