/*
 * Background task that fetches the company list for the current user and passes the JSON to
 * parseEnterpriseList on the same thread, without touching the UI itself.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

import org.json.JSONObject;

public class ValidateListLoadTask implements Runnable {

    final EnterpriseValidateListActivity activity;

    public ValidateListLoadTask(EnterpriseValidateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject json = activity.enterpriseApi.listCompany
                (AccountManager.getInstance().getUserId());
        activity.parseEnterpriseList(json);
    }
}
