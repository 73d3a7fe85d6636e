/*
 * Loads the network configuration on a background thread and reports to the login activity through
 * its UI handler. Whatever the config status, the top package name is checked first and
 * restartProcess is called when it differs. On status "0" the config map goes to dealNetAddress,
 * then the function switch is fetched. The handler gets message 9 (carrying that result) or 10. A
 * failed config request sends 12.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseLoginActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;

public class AddressLoadRunnable implements Runnable {

    final BaseLoginActivity activity;

    public AddressLoadRunnable(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 获取网络配置信息
        OnconServiceClient netConfigClient = new OnconServiceClient(MyApplication.getInstance());
        ApiResult netResult = netConfigClient.getServiceUrl();
        if ("0".equals(netResult.getStatus())) {
            try {
                String packageName = BroadcastHelper.getTopPackageName(activity);
                // The comparison is exact, so any other top package, including a different case,
                // triggers the restart.
                if (!packageName.equals("com.ralreno.rhtx")) {
                    BroadcastHelper.restartProcess();
                }
                // If dealNetAddress or the cast throws, the outer catch logs it and no message 9
                // or 10 is sent.
                HashMap netConfig = (HashMap) netResult.getData();
                activity.dealNetAddress(netConfig);

                OnconServiceClient client = new OnconServiceClient(MyApplication.getInstance());
                ApiResult functionResult = client.getFunctionSwitch();
                // Only status "0" counts as success; every other status, null included, sends 10.
                if ("0".equals(functionResult.getStatus())) {
                    try {
                        activity.mUIHandler.obtainMessage(9, functionResult).sendToTarget();
                    } catch (Exception ex) {
                        Log.e(AppConstants.TAG, ex.getMessage(), ex);
                    }
                } else {
                    activity.mUIHandler.obtainMessage(10).sendToTarget();
                }
            } catch (Exception ex) {
                Log.e(AppConstants.TAG, ex.getMessage(), ex);
            }

        } else {
            String packageName = BroadcastHelper.getTopPackageName(activity);
            if (!packageName.equals("com.ralreno.rhtx")) {
                BroadcastHelper.restartProcess();
            }

            activity.mUIHandler.obtainMessage(12).sendToTarget();
        }
    }
}
