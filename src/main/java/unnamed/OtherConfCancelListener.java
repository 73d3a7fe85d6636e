package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of one of CallDialogHelper's dialogs: only closes it.
 */
class OtherConfCancelListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;

    OtherConfCancelListener(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
