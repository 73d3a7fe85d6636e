/*
 * Loads one page of apps for MoreAppByClassActivity on a worker thread and reports to its handler,
 * with the page index in arg1 of message 3. When getLoadMode is 0, it first reads the page from
 * the local appStore and posts it as message 3 if it is not empty. It then requests the same page
 * with getApps, saves the rows and posts them again as message 3, so cached rows can appear before
 * fresh ones. In other modes it calls getAppsByClass with params[0] as the class and stores
 * nothing. Failures and empty server pages post message 4.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public class PageLoadTask implements Runnable {

    final MoreAppByClassActivity activity;

    final String[] params;

    final int page;

    public PageLoadTask(MoreAppByClassActivity activity, String[] params,
                        int page) {
        this.activity = activity;
        this.params = params;
        this.page = page;
    }

    @Override
    public void run() {
        // In mode 0, params[1] to params[3] name the group for both the store and the request. In
        // both modes the page number is the one the activity keeps for params[0], sent without
        // adjustment.
        if (MoreAppByClassActivity.getLoadMode(activity) == 0) {
            // show the cached apps first, then ask the server
            ArrayList<AppInfo> appList = activity.appStore.getAppPage(
                ((Integer) MoreAppByClassActivity.getPageNumbers(activity).get(params[0])).intValue(),
                MoreAppByClassActivity.getPageSize(activity), params[1],
                params[2], params[3]);

            // An empty local page posts nothing, so the first message the handler gets may come
            // from the server.
            if (appList != null && appList.size() > 0) {
                Message msg = MoreAppByClassActivity.getHandler(activity).obtainMessage(3,
                    page, 0, appList);
                msg.sendToTarget();
            }

            OnconServiceClient client = new OnconServiceClient(activity);
            ApiResult result = client.getApps(MyApplication.getInstance().userInfo.getNickname(),
                MyApplication.getInstance().userInfo.getMobile(), AccountManager.getInstance().getAccount(),
                params[1], params[2], params[3],
                ((Integer) MoreAppByClassActivity.getPageNumbers(activity).get(params[0])).intValue(),
                MoreAppByClassActivity.getPageSize(activity));
            // Fresh rows are added to the store without first deleting the group's cached rows.
            if ("0".equals(result.getStatus())) {
                try {
                    ArrayList<AppInfo> list = (ArrayList<AppInfo>) result.getData();
                    if (list != null && list.size() > 0) {
                        for (AppInfo app : list) {
                            activity.appStore.saveApp(params[1], params[2],
                                params[3], app);
                        }
                        Message msg = MoreAppByClassActivity.getHandler(activity).obtainMessage(3,
                            page, 0, list);
                        msg.sendToTarget();
                    } else {
                        MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
                    }
                } catch (Exception e) {
                    // If the cast or a store write throws, the error is logged and reported as
                    // message 4.
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
                }
            } else {
                MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
            }
        } else {
            OnconServiceClient client = new OnconServiceClient(activity);
            ApiResult result = client.getAppsByClass(MyApplication.getInstance().userInfo.getNickname(),
                params[0], AccountManager.getInstance().getAccount(),
                ((Integer) MoreAppByClassActivity.getPageNumbers(activity).get(
                    params[0])).intValue(), MoreAppByClassActivity.getPageSize(
                    activity));
            if ("0".equals(result.getStatus())) {
                try {
                    // In this mode a null or empty list is still posted as message 3, and an
                    // exception posts no message.
                    ArrayList<AppInfo> apps = (ArrayList<AppInfo>) result.getData();
                    Message msg = MoreAppByClassActivity.getHandler(activity).obtainMessage(3,
                        page, 0, apps);
                    msg.sendToTarget();
                } catch (Exception e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
            } else {
                MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
            }
        }
    }
}
