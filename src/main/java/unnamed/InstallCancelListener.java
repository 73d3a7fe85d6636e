package unnamed;

import android.content.DialogInterface;

/**
 * Leaves the downloaded package uninstalled for now.
 */
class InstallCancelListener implements DialogInterface.OnClickListener {
    final AppUpdateManager manager;

    InstallCancelListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog only closes: the downloaded file stays and the manager is not called.
        dialog.dismiss();
    }
}
