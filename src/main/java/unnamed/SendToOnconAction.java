package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * "Message" in the chooser's sheet when one person is picked: opens the chat with that person
 * (once the selection and the network are checked).
 */
public class SendToOnconAction implements View.OnClickListener {

    final ContactMsgCenterActivity activity;

    public SendToOnconAction(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContactMsgCenterActivity.getCreateGroupDialog(activity).dismiss();
        ContactMsgCenterActivity.validateAndSendFor(activity);
    }
}
