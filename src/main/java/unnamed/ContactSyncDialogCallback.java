/*
 * Handles the answer to the prompt from ContactSyncClickListener. A positive answer starts the
 * contact sync with the owner's list view and context; a negative one does nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

class ContactSyncDialogCallback implements ActionListener {
    final ContactSyncClickListener owner;

    ContactSyncDialogCallback(ContactSyncClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive() {
        FriendCircleListView.requestContactSync(this.owner.listView, this.owner.context);
    }

    @Override
    public void onNegative() {
    }
}
