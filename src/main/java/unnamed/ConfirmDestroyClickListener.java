/*
 * Handles confirmation of the group-destroy dialog. It closes the exit dialog, shows a loading
 * dialog, then starts a background thread that runs the one-key destroy and reports back to the
 * settings screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class ConfirmDestroyClickListener implements DialogInterface.OnClickListener {

    final IMGroupSettingActivity activity;

    public ConfirmDestroyClickListener(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IMGroupSettingActivity.getExitDialog(activity).dismiss();
        activity.showProgressDialog(R.string.loading, true);
        new OneKeyDestroyThread(this).start();
    }

}
