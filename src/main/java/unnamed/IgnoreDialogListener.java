/*
 * Button handler that just cancels the dialog, which also invokes any cancel listener it carries.
 */
package unnamed;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;

    IgnoreDialogListener(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
