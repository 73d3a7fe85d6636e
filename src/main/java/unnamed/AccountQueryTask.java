/*
 * Runs one account lookup through the requester's shared service client and turns the JSON reply
 * into an ApiResult. A missing reply, a missing status or a parsing exception all yield status
 * "-1".
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

class AccountQueryTask implements AccountRequester.TaskBody {
    final String account;
    final String name;

    final AccountRequester requester;

    AccountQueryTask(AccountRequester requester, String account, String name) {
        this.requester = requester;
        this.account = account;
        this.name = name;
    }

    @Override
    public ApiResult execute() {
        JSONObject json = requester.api.authOfficialAccount(account, name, null);
        ApiResult ar = new ApiResult();
        try {
            // isNull is true both for an absent key and for a JSON null value, so either case
            // falls to the "-1" branch.
            if (json != null && !json.isNull("status")) {
                ar.setStatus(json.getString("status"));
                ar.setData(json);
            } else {
                ar.setStatus("-1");
            }
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            ar.setStatus("-1");
        }
        return ar;
    }
}
