/*
 * Posts two strings together with the login type and the value requester.getAccountValue returns
 * for it. The status from the JSON reply is copied into an ApiResult, and the whole reply object
 * is kept as its data.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

class JsonStatusTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second;

    JsonStatusTask(AccountRequester requester, String first, String second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        ApiResult result = new ApiResult();
        try {
            // Argument order is first, then the login-type constant, then the account value looked
            // up by that constant, then second.
            JSONObject object = requester.api.postRequest(first, ApiConstants.loginType, requester.getAccountValue(ApiConstants.loginType), second);
            // A null reply, a missing or null status, or any exception gives status "-1", so
            // execute never returns null.
            if (object != null && !object.isNull("status")) {
                result.setStatus(object.getString("status"));
                result.setData(object);
            } else {
                result.setStatus("-1");
            }
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            result.setStatus("-1");
        }
        return result;
    }
}
