/*
 * Fetches a public account's details for the given onconId, stores them on the message list
 * activity, then subscribes to that account and reports the outcome to the activity's uiHandler.
 * Each of the three paths sends message 312 first, then 313 carrying a success or failure string.
 * Only the path where both calls succeed also marks the stored account as attended, saves it, and
 * sends 311.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public class AttentionAddTask implements Runnable {
    final IMMessageListActivity activity;
    final String onconId;

    public AttentionAddTask(IMMessageListActivity activity, String onconId) {
        this.activity = activity;
        this.onconId = onconId;
    }

    @Override
    public void run() {
        PublicAccountApi api = new PublicAccountApi(activity);
        ApiResult result = api.getAccountDetail(onconId);
        // A null status fails this check rather than throwing, because the constant is on the left
        // of equals.
        if ("0".equals(result.getStatus())) {
            IMMessageListActivity.setPublicAccount(activity, (PublicAccount) result.getData());

            // Subscription runs only after the detail lookup succeeded, so the account stored just
            // above is the one marked afterwards.
            ApiResult apiResult = api.subscribe("1", onconId);
            if ("0".equals(apiResult.getStatus())) {
                activity.uiHandler.obtainMessage(
                        312).sendToTarget();

                // The stored account came from getData() and may be null, so it is checked before
                // it is marked and saved.
                if (IMMessageListActivity.getPublicAccount(activity) != null) {
                    IMMessageListActivity.getPublicAccount(activity).isAttend = "1";
                    IMMessageListActivity.getPublicAccountDao(activity).save(IMMessageListActivity.getPublicAccount(activity));
                }

                String msg = activity.getResources().getString(R.string.attention_add_suc);
                activity.uiHandler.obtainMessage(313, msg).sendToTarget();
                activity.uiHandler.obtainMessage(311).sendToTarget();
            } else {
                activity.uiHandler.obtainMessage(
                        312).sendToTarget();
                String msg = activity.getResources().getString(R.string.attention_add_fail);
                activity.uiHandler.obtainMessage(313, msg).sendToTarget();
            }
        } else {
            activity.uiHandler.obtainMessage(
                    312).sendToTarget();
            String msg = activity.getResources().getString(R.string.attention_add_fail);
            activity.uiHandler.obtainMessage(313, msg).sendToTarget();
        }
    }
}
