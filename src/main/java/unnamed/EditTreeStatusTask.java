/*
 * Runnable that asks the server to remove the activity's selected department and reports the
 * result through the activity's message handler. The reply's status and description are stored on
 * the activity in cachedCode and cachedUserId.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTreeStatusTask implements Runnable {

    final EnterpriseEditTreeActivity activity;

    public EditTreeStatusTask(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The enterprise request runs on whatever thread runs this task, and a null reply is
        // treated as no response.
        JSONObject jsonObject = activity.enterpriseRequest.removeDepartment(activity.selectedDept.id,
                activity.enterpriseId, AccountManager.getInstance().getUserId(), "1");
        if (jsonObject != null) {
            try {
                activity.cachedCode = jsonObject.getString("status");
                activity.cachedUserId = jsonObject.getString("resp_desc");
                // Only the exact status "0" counts as success: it sends 1001 and sets the static
                // needRefresh flag on EnterpriseEditTreeActivity. Any other status sends 1002.
                if ("0".equals(activity.cachedCode)) {
                    activity.messageHandler.sendEmptyMessage(1001);
                    EnterpriseEditTreeActivity.needRefresh = true;
                } else {
                    activity.messageHandler.sendEmptyMessage(1002);
                }
            } catch (JSONException e) {

                // A malformed reply is reported as a failure with the no-response text.
                e.printStackTrace();
                activity.cachedUserId = activity.getString(R.string.enter_error_servernoresponse);
                activity.messageHandler.sendEmptyMessage(1002);
            }
        } else {
            // A null reply also sends 1002, and the no-response text becomes the description.
            activity.messageHandler.sendEmptyMessage(1002);
            activity.cachedUserId = activity.getString(R.string.enter_error_servernoresponse);
        }
    }
}
