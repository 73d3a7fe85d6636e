/*
 * Dialog button handler that closes the exit dialog of an IMGroupSettingActivity. It gets that
 * dialog through the static getExitDialog accessor, not from the dialog passed to onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class DismissListener implements DialogInterface.OnClickListener {

    final IMGroupSettingActivity activity;

    public DismissListener(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IMGroupSettingActivity.getExitDialog(activity).dismiss();
    }

}
