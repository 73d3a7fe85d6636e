/*
 * Dialog button handler that cancels the dialog, then starts the call again through the owner with
 * the same number, display name and call mode.
 */
package unnamed;

import android.content.DialogInterface;

class CancelAndRetryListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;
    final String number;
    final String displayName;
    final CallDialogHelper.CallMode mode;

    CancelAndRetryListener(CallDialogHelper owner, String number, String displayName, CallDialogHelper.CallMode mode) {
        this.owner = owner;
        this.number = number;
        this.displayName = displayName;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.owner.startCallWithMode(this.number, this.displayName, this.mode);
    }
}
