/*
 * Shows a toast built from two string resources: add_contact, followed by success or fail
 * depending on the invite outcome.
 */
package unnamed;

import com.ralreno.oncon.R;

class InviteResultRunnable implements Runnable {
    final GroupInviteRunnable owner;
    final boolean success;

    InviteResultRunnable(GroupInviteRunnable owner, boolean _success) {
        super();
        this.owner = owner;
        this.success = _success;
    }

    @Override
    public void run() {
        // Any Exception from the string lookups or the toast is printed and dropped, so it does
        // not propagate out of run on the UI thread.
        try {
            if (success) {
                owner.activity.toastToMessage(owner.activity.getString(R.string.add_contact)
                        + owner.activity.getString(R.string.success));
            } else {
                owner.activity.toastToMessage(owner.activity.getString(R.string.add_contact)
                        + owner.activity.getString(R.string.fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
