package unnamed;

import com.ralreno.oncon.app.contact.customer.CustomerDetailActivity;

/**
 * Result of the invite request for the shown customer: the invitation goes out as an SMS to the
 * customer's number, with the server's invite template ("id name") when it answers status "0" and
 * the fixed invite text otherwise (InviteResultListener's work).
 */
public class InviteCallback extends InviteResultListener {

    public InviteCallback(CustomerDetailActivity activity) {
        // The customer's number is read once, at construction.
        super(activity, activity.mobile);
    }
}
