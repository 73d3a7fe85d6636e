/*
 * Background task that sends the chosen contacts to the current department. It stores the reply's
 * status and description through setFilterKey and setFilterValue, then posts 3033 so the handler
 * can report the outcome.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ImportContactSubmitTask implements Runnable {

    final ImportContactSubmitListener owner;

    ImportContactSubmitTask(ImportContactSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        JSONObject jsonObject = owner.activity.enterpriseRequest.addMembers(owner.activity.allContacts,
                owner.activity.currentDept.id, owner.activity.currentDept.enterCode, AccountManager
                        .getInstance().getUserId());
        try {
            if (jsonObject != null) {
                EnterpriseImportContactActivity.setFilterKey(owner.activity, jsonObject.getString("status"));
                EnterpriseImportContactActivity.setFilterValue(owner.activity, jsonObject.getString("resp_desc"));
            } else {
                EnterpriseImportContactActivity.setFilterKey(owner.activity, "1");
                EnterpriseImportContactActivity.setFilterValue(owner.activity, owner.activity.getString(R.string.enter_getenter_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.activity.handler.sendEmptyMessage(3033);
    }
}
