/*
 * Dialog button handler whose only effect on click is dismissing the dialog, which leaves the
 * activity and the selection unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public class NotRegisteredCancelListener implements DialogInterface.OnClickListener {
    final ContactMsgCenterActivity activity;

    public NotRegisteredCancelListener(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
