/*
 * Request callback that forwards the ApiResult to the work experience screen's handler as message
 * 1, so it is processed on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public class WorkResultSuccessCallback implements AccountRequester.ResultCallback {
    final WorkExperienceDetailActivity activity;

    public WorkResultSuccessCallback(WorkExperienceDetailActivity activity) {
        this.activity = activity;
    }

    public void onResult(ApiResult result) {
        WorkExperienceDetailActivity.getHandler(this.activity).obtainMessage(1, result).sendToTarget();
    }
}
