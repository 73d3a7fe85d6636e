/*
 * Negative-button handler for LocationSettingsDialog: a click dismisses the dialog without opening
 * any settings screen.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 对话框取消按钮监听类
 */
class LocationSettingsCancelListener implements DialogInterface.OnClickListener {
    final LocationSettingsDialog owner;

    LocationSettingsCancelListener(LocationSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
