/*
 * Cancel button of the non-Wi-Fi sync prompt from ValidateListSyncListener. It closes the dialog
 * without syncing.
 */
package unnamed;

import android.content.DialogInterface;

class ValidateListCancelListener implements DialogInterface.OnClickListener {

    final ValidateListSyncListener owner;


    ValidateListCancelListener(ValidateListSyncListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
