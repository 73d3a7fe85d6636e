/*
 * Queries the labels of the shown member's mobile using the current session id. Status "0" sends
 * message 6 with the labels string, status "1" sends message 5, and status "2" or any other status
 * sends nothing.
 */
package unnamed;

import com.ralreno.oncon.data.AccountData;

import com.ralreno.oncon.activity.ContactDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactDetailLabelsTask implements Runnable {
    final ContactDetailActivity activity;

    public ContactDetailLabelsTask(final ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OnconServiceClient client = new OnconServiceClient(activity);
        JSONObject obj = client.queryContactLabel("1",
                ContactDetailActivity.getMember(activity).mobile, AccountData.getInstance()
                        .getSessionId());
        String status;
        String labels = "";
        try {
            // A null response returns at once, so no message reaches the handler.
            if (null == obj) {
                return;
            }
            // getString throws JSONException when "status" is missing. The catch only logs it, so
            // no message is sent.
            status = obj.getString("status");
            // A missing or JSON-null "labels" field is sent as an empty string.
            if (obj.isNull("labels")) {
                labels = "";
            } else {
                labels = obj.getString("labels");
            }
            if ("0".equals(status)) {
                ContactDetailActivity.getHandler(activity).obtainMessage(6, labels).sendToTarget();
            } else if ("1".equals(status)) {
                ContactDetailActivity.getHandler(activity).obtainMessage(5).sendToTarget();
            } else if ("2".equals(status)) {
            }
        } catch (JSONException e) {
            LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }
}
