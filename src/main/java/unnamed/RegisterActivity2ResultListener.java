/*
 * Forwards an API response to RegisterActivity2's handler as message 10, with the result as obj,
 * so it is handled on the handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity2;

public class RegisterActivity2ResultListener implements ApiClient.ResponseCallback {

    final RegisterActivity2 activity;

    public RegisterActivity2ResultListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult data) {
        activity.handler.obtainMessage(10,
                data).sendToTarget();
    }
}
