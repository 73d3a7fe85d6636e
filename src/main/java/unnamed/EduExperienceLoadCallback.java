/*
 * Passes a load result unchanged to the education detail activity's handler as message 1, so it is
 * processed on the handler's looper thread rather than the caller's.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public class EduExperienceLoadCallback implements AccountRequester.ResultCallback {

    final EduExperienceDetailActivity activity;
    public EduExperienceLoadCallback(EduExperienceDetailActivity eduExperienceDetailActivity) {
        this.activity = eduExperienceDetailActivity;
    }

    @Override
    public void onResult(ApiResult result) {
        EduExperienceDetailActivity.getHandler(activity).obtainMessage(1, result).sendToTarget();
    }
}
