/*
 * Forwards the post result to the activity's handler as message 1003, with the ApiResult as the
 * message object, so the result is handled on the handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.ChooseOrganizationActivity;

public class ChooseOrganizationPostCallback implements ApiClient.ResponseCallback {
    final ChooseOrganizationActivity activity;

    public ChooseOrganizationPostCallback(ChooseOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        ChooseOrganizationActivity.getHandler(activity).
        obtainMessage(1003, result).sendToTarget();
    }
}
