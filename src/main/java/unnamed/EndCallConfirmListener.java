/*
 * Confirm handler that terminates the core's current call, then dispatches a new call through the
 * owner with the stored number, display name and session type.
 */
package unnamed;

import android.content.DialogInterface;

class EndCallConfirmListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;
    final String number;
    final String displayName;
    final ChatSession.SessionType callback;

    EndCallConfirmListener(CallDialogHelper owner, String number, String displayName, ChatSession.SessionType callback) {
        this.owner = owner;
        this.number = number;
        this.displayName = displayName;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LinphoneManager.getCore().terminateCall(LinphoneManager.getCore().getCurrentCall());
        this.owner.dispatchCall(this.number, this.displayName, this.callback);
    }
}
