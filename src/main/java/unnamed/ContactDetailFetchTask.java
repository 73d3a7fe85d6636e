/*
 * Asks the service client whether userId is a frequent contact. A non-null result goes to the
 * activity's handler as message 17.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailActivity;

public class ContactDetailFetchTask implements Runnable {
    final ContactDetailActivity activity;
    final String userId;

    public ContactDetailFetchTask(
            final ContactDetailActivity activity,
            final String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void run() {
        OnconServiceClient mClient = new OnconServiceClient(activity);
        ApiResult result = mClient
                .checkFrequentContact(userId);
        // A null result sends nothing, so the handler never gets message 17 for that check.
        if (null != result) {
            ContactDetailActivity.getHandler(activity).
            obtainMessage(
                17,
                result).sendToTarget();
        }
    }
}
