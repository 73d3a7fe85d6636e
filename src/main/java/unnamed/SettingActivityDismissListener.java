package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SettingActivity;

/**
 * Dialog button handler for SettingActivity whose click only dismisses the dialog it belongs to.
 */
public class SettingActivityDismissListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    public SettingActivityDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
