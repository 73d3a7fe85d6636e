/*
 * Confirm button of the non-Wi-Fi sync prompt. It closes the dialog, then runs the same
 * refreshAfterSync that the listener calls directly on Wi-Fi.
 */
package unnamed;

import android.content.DialogInterface;

class ValidateListConfirmListener implements DialogInterface.OnClickListener {

    final ValidateListSyncListener owner;

    ValidateListConfirmListener(ValidateListSyncListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
        owner.activity.refreshAfterSync();
    }
}
