/*
 * Dismiss handler for the delete-app dialog's negative button; onClick does nothing, so the dialog
 * simply closes.
 */
package unnamed;

import android.content.DialogInterface;

class AppDeleteCancelListener implements DialogInterface.OnClickListener {
    final AppDeleteLongClickListener parent;

    AppDeleteCancelListener(AppDeleteLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
