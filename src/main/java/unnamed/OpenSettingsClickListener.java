/*
 * Positive-button handler for LocationSettingsDialog. It starts a system settings screen through
 * the dialog's stored context and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * 定位打开设置对话框的"设置"按钮监听类
 */
class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final LocationSettingsDialog owner;

    OpenSettingsClickListener(LocationSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // GINGERBREAD_MR1 is API 10. On API 11 and later the general settings page opens; on API
        // 10 or lower the wireless settings page opens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { // 3.0
            owner.context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {// 3.0以下
            owner.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
        dialog.dismiss();
    }
}
