package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of one of CallDialogHelper's dialogs: only closes it.
 */
class LocalNet2gCancelListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;

    LocalNet2gCancelListener(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
