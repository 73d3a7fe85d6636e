package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.ralreno.oncon.activity.SettingActivity;

/**
 * Confirm handler that dismisses the dialog and sends message what 1 to SettingActivity's handler,
 * which decides what happens next.
 */
public class SettingActivityClearCacheListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    public SettingActivityClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Message msg = new Message();
        msg.what = 1;
        SettingActivity.getHandler(activity).sendMessage(msg);
    }
}
