/*
 * Relays the submit result to the activity's handler as message 2, which keeps it apart from
 * results 0 and 1 on the same handler.
 */
package unnamed;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public class ConsummationInfoSubmitHandler implements AccountRequester.ResultCallback {
    final ConsummationInfoActivity activity;

    public ConsummationInfoSubmitHandler(final ConsummationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        ConsummationInfoActivity.getHandler(activity).obtainMessage(2, result).sendToTarget();
    }
}
