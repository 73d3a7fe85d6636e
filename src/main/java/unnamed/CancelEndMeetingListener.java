package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

/** Stays in the instant conference. */
public class CancelEndMeetingListener implements DialogInterface.OnClickListener {

    final InstantMeetingActivity activity;

    public CancelEndMeetingListener(InstantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only closes the dialog, and the instant conference goes on.
        dialog.dismiss();
    }
}
