/*
 * Negative-button handler for the delete confirmation dialog. Clicking it only dismisses the
 * dialog and leaves the feed untouched.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    final DynamicAdapter.DeleteClickListener listener;

    DeleteCancelClickListener(DynamicAdapter.DeleteClickListener l) {
        listener = l;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
