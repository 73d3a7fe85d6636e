/*
 * Builds the contact list from all members and wraps it in a new ChooserAdapter that posts to
 * uiHandler. It gives that adapter the selected-members map, then sends 3008 so
 * ChooseMessageHandler attaches the adapter and closes the progress dialog.
 */
package unnamed;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public class ContactChooseLoadRunnable implements Runnable {
    final ContactChooseActivity activity;

    public ContactChooseLoadRunnable(ContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ContactChooseActivity.setMembers(this.activity,
                ContactChooseActivity.buildContactList(this.activity,
                        ContactChooseActivity.getAllMembers(this.activity)));
        ContactChooseActivity.setAdapter(this.activity,
                new ChooserAdapter(this.activity,
                        ContactChooseActivity.getContactList(this.activity),
                        this.activity.uiHandler));
        // This has to happen before 3008, since getView reads selectedMap without a null check.
        ContactChooseActivity.getChooserAdapter(this.activity).
                setSelectedMap(ContactChooseActivity.getSelectedMembers(this.
                        activity).getMembers());
        // The adapter is attached by the 3008 handler rather than here.
        this.activity.uiHandler.sendEmptyMessage(3008);
    }
}
