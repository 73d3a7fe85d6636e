/*
 * OK button of the failure dialog built by ImportContactHandler. Pressing it only cancels the
 * dialog and leaves the import screen open.
 */
package unnamed;

import android.content.DialogInterface;

class ImportContactErrorDialogListener implements DialogInterface.OnClickListener {

    final ImportContactHandler owner;


    ImportContactErrorDialogListener(ImportContactHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
