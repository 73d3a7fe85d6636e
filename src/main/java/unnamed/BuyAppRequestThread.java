package unnamed;

import com.ralreno.oncon.activity.appcenter.BuyAppGrantEmpActivity;
import com.ralreno.oncon.application.MyApplication;

public class BuyAppRequestThread extends Thread {
    final BuyAppGrantEmpActivity activity;

    public BuyAppRequestThread(BuyAppGrantEmpActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ApiResult result = new AppCenterApi(this.activity).openApp(BuyAppGrantEmpActivity.getAppId(this.activity), MyApplication.getInstance().loginInfo.getMobile(), BuyAppGrantEmpActivity.getGrantType(this.activity), BuyAppGrantEmpActivity.getAppServerInfo(this.activity).grantedCount, BuyAppGrantEmpActivity.getAppServerInfo(this.activity).totalCount);
        if("0".equals(result.getStatus())) {
            OrderAppHandler.syncOrderedApps(AccountManager.getInstance().getEnterpriseId(), AccountManager.getInstance().getEnterpriseCode(), MyApplication.getInstance().loginInfo.getMobile(), MyApplication.getInstance().loginInfo.getPassword());
        }

        this.activity.runOnUiThread(new BuyAppResultRunnable(this, result));
    }
}
