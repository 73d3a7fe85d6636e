package unnamed;

import android.content.DialogInterface;

import org.linphone.core.LinphoneCore;

/**
 * Confirms leaving the intercom conference in progress: it is hung up and the chosen one is
 * started.
 */
class ExitConfConfirmListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;
    final String name;
    final String number;
    final ChatSession.SessionType numType;

    ExitConfConfirmListener(CallDialogHelper owner, String name, String number, ChatSession.SessionType numType) {
        this.owner = owner;
        this.name = name;
        this.number = number;
        this.numType = numType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LinphoneCore lc = LinphoneManager.getCore();
        // The current call is hung up first, so only the new call is active.
        if (lc.getCurrentCall() != null) {
            lc.terminateCall(lc.getCurrentCall());
        }
        // The intercom call is always placed, whether or not a call was in progress.
        owner.placeCall(name, number, false, "INTERCOM", numType);
    }
}
