/*
 * Dismisses the dialog, then hangs up the current call only when its peer matches this activity's
 * intercom number. For an incoming call the peer is the caller's user name; otherwise it is the
 * callee's. With no current call the peer stays empty, fails the prefix check, and nothing else
 * happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

import org.linphone.core.CallDirection;

public class CallConfirmListener implements DialogInterface.OnClickListener {

    final IMIntercomActivity activity;

    public CallConfirmListener(IMIntercomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String peerID = "";
        if (LinphoneManager.getCore().getCurrentCall() != null) {
            String direction = LinphoneManager.getCore().getCurrentCall().getCallLog().getDirection()
                    .toString();
            if (CallDirection.Incoming.toString().equals(direction)) {
                peerID = LinphoneManager.getCore().getCurrentCall().getCallLog().getFrom().getUserName();
            } else {
                peerID = LinphoneManager.getCore().getCurrentCall().getCallLog().getTo().getUserName();
            }
        }

        // The peer must start with "1*" and contain the activity's number anywhere. For example,
        // "1*8001" matches the number "8001" and triggers the hang-up.
        if (peerID.startsWith("1*") && peerID.indexOf(IMIntercomActivity.getNumber(activity)) >= 0) {
            IMIntercomActivity.invokeHangUp(activity);
        }
    }
}
