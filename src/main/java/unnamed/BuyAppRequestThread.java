/*
 * Sends the app-open request on a background thread, reading the app info, grant type and member
 * ids from the grant activity, then posts the result back to the UI thread.
 */
package unnamed;

import com.ralreno.oncon.activity.appcenter.BuyAppGrantEmpActivity;
import com.ralreno.oncon.application.MyApplication;

public class BuyAppRequestThread extends Thread {
    final BuyAppGrantEmpActivity activity;

    public BuyAppRequestThread(BuyAppGrantEmpActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ApiResult result = new AppCenterApi(this.activity).openApp(BuyAppGrantEmpActivity.getAppInfo(this.activity).appId, MyApplication.getInstance().loginInfo.getMobile(), BuyAppGrantEmpActivity.getGrantType(this.activity), BuyAppGrantEmpActivity.getMemberIds(this.activity), BuyAppGrantEmpActivity.getAppInfo(this.activity).grantedCount, BuyAppGrantEmpActivity.getAppInfo(this.activity).totalCount);
        // Only status "0" starts the enterprise sync, which uses the stored mobile number and
        // password.
        if("0".equals(result.getStatus())) {
            OrderAppHandler.startSyncThread(AccountManager.getInstance().getEnterpriseId(), AccountManager.getInstance().getEnterpriseCode(), MyApplication.getInstance().loginInfo.getMobile(), MyApplication.getInstance().loginInfo.getPassword());
        }

        // Posted for every status, so BuyAppResultRunnable can hide the progress dialog on failure
        // as well.
        this.activity.runOnUiThread(new BuyAppResultRunnable(this, result));
    }
}
