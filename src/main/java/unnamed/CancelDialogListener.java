/*
 * Button handler that only cancels the dialog, so any cancel listener set on it also runs.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;

    CancelDialogListener(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
