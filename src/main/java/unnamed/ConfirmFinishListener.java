/*
 * Dialog button handler that closes the dialog, passes the selected entries joined by ';' to
 * SmsComposeLauncher.sendSms with an empty last argument, clears every selection and listener,
 * then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public class ConfirmFinishListener implements DialogInterface.OnClickListener {
    final ContactMsgCenterActivity activity;

    public ConfirmFinishListener(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SmsComposeLauncher.sendSms(activity,
                ContactMsgCenterActivity.getJoinedSelection(activity, ";"), "");
        SelectionManager.getInstance().clearAll();
        activity.finish();
    }
}
