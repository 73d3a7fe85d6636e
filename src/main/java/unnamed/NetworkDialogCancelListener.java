/*
 * Handles the confirm button of the no-network alert shown by ValidateEditClickListener by
 * cancelling the dialog, which also closes it.
 */
package unnamed;

import android.content.DialogInterface;

class NetworkDialogCancelListener implements DialogInterface.OnClickListener {
    final ValidateEditClickListener parentListener;

    NetworkDialogCancelListener(ValidateEditClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
