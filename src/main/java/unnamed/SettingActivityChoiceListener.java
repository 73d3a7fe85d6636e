package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SettingActivity;

/**
 * Two-way choice handler for SettingActivity. Item 0 logs the change-account event and shows
 * changeAccountDialog; any other index logs the exit event and shows exitDialog.
 */
public class SettingActivityChoiceListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    public SettingActivityChoiceListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Analytics.logEvent(activity.getApplicationContext(), EventIds.CHANGE_ACCOUNT, null, null);
            // The isShowing check keeps a repeated tap from calling show on a dialog that is
            // already open.
            if (!activity.changeAccountDialog.isShowing()) {
                activity.changeAccountDialog.show();
            }
        } else {
            Analytics.logEvent(activity.getApplicationContext(), EventIds.EXIT_APP, null, null);
            if (!activity.exitDialog.isShowing()) {
                activity.exitDialog.show();
            }
        }
    }
}
