/*
 * Button handler whose only action is cancelling the dialog, which also fires its cancel listener.
 */
package unnamed;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;

    CloseDialogListener(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
