/*
 * Hands a find-password API result to the activity's handler as message 1, with the result in obj,
 * so processing moves to the handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.FindPasswordActivity;

public class FindPasswordResultCallback implements ApiClient.ResponseCallback {
    final FindPasswordActivity activity;

    public FindPasswordResultCallback(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public void onResult(ApiResult result) {
        FindPasswordActivity.getHandler(activity).obtainMessage(1, result).sendToTarget();
    }
}
