/*
 * Reloads a page of apps from the server for MoreAppByClassActivity on a worker thread, without
 * reading the local store first. In load mode 0, a non-empty result replaces the group's cached
 * rows in appStore and is posted as message 3 with the page index in arg1. An empty list, an
 * exception or a status other than "0" posts message 4. In other modes getAppsByClass is called
 * with params[0] as the class, and the list is posted as message 3 without caching.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PageRefreshTask implements Runnable {

    final MoreAppByClassActivity activity;

    final String[] params;

    final int page;

    public PageRefreshTask(MoreAppByClassActivity activity, String[] params,
                           int page) {
        this.activity = activity;
        this.params = params;
        this.page = page;
    }

    @Override
    public void run() {
        if (MoreAppByClassActivity.getLoadMode(activity) == 0) {
            OnconServiceClient client = new OnconServiceClient(activity);
            // The page number stored for params[0] is sent as it is, with no zero-to-one step as
            // in PageLoadMoreTask.
            ApiResult result = client.getApps(MyApplication.getInstance().userInfo.getNickname(),
                MyApplication.getInstance().userInfo.getMobile(), AccountManager.getInstance().getAccount(),
                params[1], params[2], params[3],
                ((Integer) MoreAppByClassActivity.getPageNumbers(activity).get(params[0])).intValue(),
                MoreAppByClassActivity.getPageSize(activity));
            if ("0".equals(result.getStatus())) {
                try {
                    List<AppInfo> list = (List<AppInfo>) result.getData();
                    if (list != null && list.size() > 0) {
                        // The cached rows of this group are cleared before the fresh page is saved.
                        activity.appStore.deleteApps(
                            params[1], params[2], params[3]);
                        for (AppInfo app : list) {
                            activity.appStore.saveApp(params[1],
                                params[2], params[3], app);
                        }
                        Message msg = MoreAppByClassActivity.getHandler(activity).obtainMessage(3,
                            page, 0, list);
                        msg.sendToTarget();
                    } else {
                        MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
                    }
                } catch (Exception e) {
                    // Any exception from the cast, the delete or a save is logged and reported as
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
                    // Here a null or empty list is still posted as message 3, and an exception
                    // posts no message.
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
