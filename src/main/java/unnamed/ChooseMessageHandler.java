/*
 * Handles the contact chooser's messages on this handler's thread. Codes 3003 and 3004 add and
 * remove picks made in the alphabetical list; 3009 and 3010 do the same for search results. 3008
 * attaches the loaded list adapter and 9999 only closes the progress dialog. 3027 and 3028 relabel
 * the select-all button. Every selection change goes through the activity's selected-members
 * object, together with the adapter of the list the click came from. The messages come from
 * ChooserItemClickListener, SearchResultClickListener and ContactChooseLoadRunnable.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public class ChooseMessageHandler extends Handler {
    final ContactChooseActivity activity;

    public ChooseMessageHandler(ContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        String mobile;
        switch (msg.what) {
            case 3003:
                // The row object is stored as the member value, and its mobile is the key; an
                // object of any other type gets an empty key.
                Object contact = msg.obj;
                if (contact instanceof PhoneBookContact) {
                    mobile = ((PhoneBookContact) contact).mobile;
                } else if (contact instanceof Member) {
                    mobile = ((Member) contact).mobile;
                } else {
                    mobile = "";
                }

                ContactChooseActivity.getSelectedMembers(this.activity).addMember(
                        mobile, contact, ContactChooseActivity.getChooserAdapter(this.activity));
                break;

            case 3004:
                // For removals the senders put only the key string in obj, so this cast relies on
                // them.
                mobile = (String) msg.obj;
                ContactChooseActivity.getSelectedMembers(this.activity).removeMember(
                        mobile, ContactChooseActivity.getChooserAdapter(this.activity));
                break;

            case 3009:
                Object obj = msg.obj;
                if (obj instanceof PhoneBookContact) {
                    mobile = ((PhoneBookContact) obj).mobile;
                } else if (obj instanceof Member) {
                    mobile = ((Member) obj).mobile;
                } else if (obj instanceof PublicAccount) {
                    // Public accounts are keyed by id rather than mobile, the same key
                    // ContactChooseSearchAdapter uses to show the check mark.
                    mobile = ((PublicAccount) obj).id;
                } else {
                    mobile = "";
                }
                int num = ContactChooseActivity.getSelectedMembers(this.activity).getMemberCount();
                // Search additions are capped: with 20 members already selected, the 21st is
                // refused with a toast. The 3003 path has no such check.
                if (num < 20) {
                    ContactChooseActivity.getSelectedMembers(this.activity).addMember(
                            mobile, obj, ContactChooseActivity.getContactAdapter(this.activity));
                } else {
                    this.activity.toastToMessage(R.string.message_limit_people);
                }
                break;

            case 3010:
                mobile = (String) msg.obj;
                ContactChooseActivity.getSelectedMembers(this.activity).removeMember(
                        mobile, ContactChooseActivity.getContactAdapter(this.activity));
                break;

            // Sent by ContactChooseLoadRunnable when loading has finished: attach the adapter and dismiss
            // any progress dialog.
            case 3008:
                ContactChooseActivity.getListView(this.activity).setAdapter(
                        ContactChooseActivity.getChooserAdapter(this.activity));
                if ((this.activity.progressDialog != null) &&
                        (this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.dismiss();
                }
                break;

            // Unlike 3008, this code attaches no adapter; it only closes the dialog if one is
            // showing.
            case 9999:
                if ((this.activity.progressDialog != null) &&
                        (this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.dismiss();
                }
                break;

            // Both codes set the label of the select-all button (the title's right button).
            case 3027:
                ContactChooseActivity.getSelectAllBar(this.activity).setRightValue(
                        this.activity.getResources().
                                getString(R.string.all_chooser_contact));
                break;

            case 3028:
                ContactChooseActivity.getSelectAllBar(this.activity).setRightValue(
                        this.activity.getResources().
                                getString(R.string.cancal_chooser_contact));
                break;
        }
    }
}
