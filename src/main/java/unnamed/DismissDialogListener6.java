/*
 * Button handler that only dismisses the dialog; unlike cancel, dismissing does not trigger a
 * cancel listener.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener6 implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;

    DismissDialogListener6(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
