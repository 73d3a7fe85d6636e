/*
 * Relays the account request result to the activity's handler as message 0, with the ApiResult
 * attached.
 */
package unnamed;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public class ConsummationInfoResponseHandler implements AccountRequester.ResultCallback {
    final ConsummationInfoActivity activity;

    public ConsummationInfoResponseHandler(final ConsummationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult info) {
        ConsummationInfoActivity.getHandler(activity).obtainMessage(0, info).sendToTarget();
    }
}
