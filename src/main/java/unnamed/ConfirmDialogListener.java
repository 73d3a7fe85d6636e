/*
 * Positive button of a delete confirmation. It closes the dialog, then asks the
 * DeleteClickListener's adapter to delete the feed with the id and position that the listener
 * holds.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final DynamicAdapter.DeleteClickListener parent;

    ConfirmDialogListener(DynamicAdapter.DeleteClickListener entry) {
        parent = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.adapter.deleteFeed(parent.feedId, parent.position);
    }
}
