package unnamed;

import android.content.DialogInterface;

import java.io.File;

/**
 * Installs the package that was already downloaded.
 */
class InstallConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdateManager manager;
    final File file;

    InstallConfirmListener(AppUpdateManager manager, File file) {
        this.manager = manager;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before installing the file given at construction.
        dialog.dismiss();
        manager.installApk(file);
    }
}
