/*
 * Relays the upload result to the activity's handler as message 1, which keeps it apart from
 * results 0 and 2 on the same handler.
 */
package unnamed;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public class ConsummationInfoUploadHandler implements AccountRequester.ResultCallback {
    final ConsummationInfoActivity activity;

    public ConsummationInfoUploadHandler(final ConsummationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        ConsummationInfoActivity.getHandler(activity).obtainMessage(1, result).sendToTarget();
    }
}
