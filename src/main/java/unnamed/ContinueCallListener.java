package unnamed;

import android.content.DialogInterface;

/**
 * The user goes on without Wi-Fi: the call goes ahead in the chosen mode.
 */
class ContinueCallListener implements DialogInterface.OnClickListener {
    final CallDialogHelper owner;
    final String name;
    final String number;
    final CallDialogHelper.CallMode mode;

    ContinueCallListener(CallDialogHelper owner, String name, String number, CallDialogHelper.CallMode mode) {
        this.owner = owner;
        this.name = name;
        this.number = number;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // CHOOSE opens the invite dialog. Every other mode starts the video conference directly.
        if (CallDialogHelper.CallMode.CHOOSE == mode) {
            owner.showInviteDialog(name, number);
        } else {
            owner.startVideoConference(name, number);
        }
    }
}
