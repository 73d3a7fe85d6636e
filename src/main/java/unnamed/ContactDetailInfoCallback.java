/*
 * Relays the resolved EmployeeDetail to the activity's handler as message 19, with the detail as
 * the message object.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailActivity;

public class ContactDetailInfoCallback implements DisplayNameResolver.DetailCallback {
    final ContactDetailActivity activity;

    public ContactDetailInfoCallback(final ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(EmployeeDetail contactDetail) {
        ContactDetailActivity.getHandler(activity).obtainMessage(19, contactDetail).sendToTarget();
    }
}
