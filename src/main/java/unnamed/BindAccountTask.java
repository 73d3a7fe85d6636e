/*
 * Sends one bind-account request through the requester's shared client. The JSON reply becomes the
 * ApiResult's data whenever it carries a status.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

class BindAccountTask implements AccountRequester.TaskBody {
    final String t;
    final String p;
    final String n;

    final AccountRequester requester;

    BindAccountTask(AccountRequester requester, String t, String p, String n) {
        this.requester = requester;
        this.t = t;
        this.p = p;
        this.n = n;
    }

    @Override
    public ApiResult execute() {
        JSONObject json = requester.api.bindAccount(t, p, n);
        ApiResult ar = new ApiResult();
        try {
            if (json != null && !json.isNull("status")) {
                ar.setStatus(json.getString("status"));
                ar.setData(json);
            } else {
                // Unlike the account query task, a missing reply, a missing status or a parsing
                // failure gives status "1" here, not "-1".
                ar.setStatus("1");
            }
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            ar.setStatus("1");
        }
        return ar;
    }
}
