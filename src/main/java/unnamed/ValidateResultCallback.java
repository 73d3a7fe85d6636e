/*
 * Forwards each ApiResult to the validate list screen's UI handler as a message with what 1 and
 * the result as obj, so the result is handled on that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

public class ValidateResultCallback implements AccountRequester.ResultCallback {
    final EnterpriseValidateListActivity activity;

    public ValidateResultCallback(EnterpriseValidateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        Message message = EnterpriseValidateListActivity.getUiHandler(this.activity).obtainMessage(1, result);
        message.sendToTarget();
    }
}
