/*
 * Button handler that does nothing but cancel the dialog, so its cancel listener, if any, runs
 * too.
 */
package unnamed;

import android.content.DialogInterface;

class KeepDialogListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;

    KeepDialogListener(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
