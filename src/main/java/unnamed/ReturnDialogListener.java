/*
 * Button handler limited to cancelling the dialog, which in turn fires any cancel listener
 * attached to it.
 */
package unnamed;

import android.content.DialogInterface;

class ReturnDialogListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;

    ReturnDialogListener(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
