package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SettingActivity;

/**
 * Dialog button handler for SettingActivity whose click only dismisses the dialog it belongs to.
 */
public class SettingActivityCancelListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    public SettingActivityCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
