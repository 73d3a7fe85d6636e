package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.ralreno.oncon.activity.SettingActivity;

/**
 * Confirm handler that dismisses the dialog and sends message what 2 to SettingActivity's handler.
 */
public class SettingActivitySwitchConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    public SettingActivitySwitchConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Message msg = new Message();
        msg.what = 2;
        // arg1 is 1 when exitDialog's checkbox is checked and 0 when it is not.
        msg.arg1 = activity.exitDialog.isChecked() ? 1 : 0;
        SettingActivity.getHandler(activity).sendMessage(msg);
    }
}
