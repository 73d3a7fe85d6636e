/*
 * Passes a save result unchanged to the education detail activity's handler as message 2, so it is
 * processed on the handler's looper thread rather than the caller's.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public class EduExperienceSaveCallback implements AccountRequester.ResultCallback {

    final EduExperienceDetailActivity activity;
    public EduExperienceSaveCallback(EduExperienceDetailActivity eduExperienceDetailActivity) {
        this.activity = eduExperienceDetailActivity;
    }

    @Override
    public void onResult(ApiResult result) {
        EduExperienceDetailActivity.getHandler(activity).obtainMessage(2, result).sendToTarget();
    }
}
