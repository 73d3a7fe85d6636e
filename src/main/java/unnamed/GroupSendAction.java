package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * "Group send" in the chooser's sheet when several people are picked, "Message" when one is:
 * opens one batch chat to all of them, or the chat with that person (once the selection and the
 * network are checked).
 */
public class GroupSendAction implements View.OnClickListener {

    final ContactMsgCenterActivity activity;

    public GroupSendAction(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first; only then are the selection and network checked and the chat
        // opened.
        ContactMsgCenterActivity.getCreateGroupDialog(activity).dismiss();
        ContactMsgCenterActivity.validateAndSendFor(activity);
    }
}
