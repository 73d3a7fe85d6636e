/*
 * Forwards each API response to the registration activity's handler as message 9, with the result
 * as obj.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseRegisterActivity2;

public class RegisterResponseHandler implements ApiClient.ResponseCallback {

    final BaseRegisterActivity2 activity;

    public RegisterResponseHandler(BaseRegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        activity.handler.obtainMessage(9, result).sendToTarget();
    }
}
