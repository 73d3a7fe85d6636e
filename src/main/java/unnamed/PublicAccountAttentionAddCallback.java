/*
 * Response callback for a subscribe request. On status "0" it marks the activity's public account
 * as attended and saves it, if the account is present. It then sends 313 with the success text and
 * 311 to uiHandler. Any other status does nothing.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public class PublicAccountAttentionAddCallback  implements ApiClient.ResponseCallback {
    final IMMessageListActivity activity;

    public PublicAccountAttentionAddCallback(IMMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if ("0".equals(result.getStatus())) {
            // The account may not have been loaded, so the mark and save are skipped when it is
            // null.
            if (IMMessageListActivity.getPublicAccount(activity) != null) {
                IMMessageListActivity.getPublicAccount(activity).isAttend = "1";
                IMMessageListActivity.getPublicAccountDao(activity).save(IMMessageListActivity.getPublicAccount(activity));
            }

            String msg = activity.getResources().getString(R.string.attention_add_suc);
            activity.uiHandler.obtainMessage(313, msg).sendToTarget();
            activity.uiHandler.obtainMessage(311).sendToTarget();
        }
    }
}
