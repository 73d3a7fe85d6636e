/*
 * Holds the contact detail activity for ApiHelper.ApiCallback and declares no methods.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailActivity;

public class ContactDetailListener implements ApiHelper.ApiCallback {
    final ContactDetailActivity activity;

    public ContactDetailListener(final ContactDetailActivity activity) {
        this.activity = activity;
    }
}
