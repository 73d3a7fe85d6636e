/*
 * Relays the account request result to the activity's handler as message 16, with the ApiResult as
 * the message object.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailActivity;

public class ContactDetailResponseHandler implements AccountRequester.ResultCallback {
    final ContactDetailActivity activity;

    public ContactDetailResponseHandler(final ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        ContactDetailActivity.getHandler(activity).
        obtainMessage(
            16,
            result).sendToTarget();
    }
}
