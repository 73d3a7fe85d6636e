/*
 * Worker task that fetches one more page of apps for a group from the server. It saves each
 * returned app to the activity's appStore under the group keys and posts the list to the
 * activity's handler. params[0] keys the page-number map, and params[1] to params[3] name the
 * group for both the request and the store. A status of "0" posts message 5 with the page index in
 * arg1; any other status posts message 4.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.List;

public class PageLoadMoreTask implements Runnable {

    final MoreAppByClassActivity activity;

    final String[] params;

    final int page;

    public PageLoadMoreTask(MoreAppByClassActivity activity,
                            String[] params, int page) {
        this.activity = activity;
        this.params = params;
        this.page = page;
    }

    @Override
    public void run() {
        // Example: a stored page number of 0 requests page 1, while a stored 3 requests page 3.
        OnconServiceClient client = new OnconServiceClient(activity);
        // a stored page number of 0 is requested as page 1
        ApiResult result = client.getApps(MyApplication.getInstance().userInfo.getNickname(),
            MyApplication.getInstance().userInfo.getMobile(), AccountManager.getInstance().getAccount(),
            params[1], params[2], params[3],
            ((Integer) MoreAppByClassActivity.getPageNumbers(activity).get(params[0])).intValue() == 0
                ? ((Integer) MoreAppByClassActivity.getPageNumbers(activity).get(
                params[0])).intValue() + 1
                : ((Integer) MoreAppByClassActivity.getPageNumbers(activity).get(params[0])).intValue(),
            MoreAppByClassActivity.getPageSize(activity));
        // Message 5 is posted even when the list is empty or null, and no cached rows are deleted
        // before saving.
        if ("0".equals(result.getStatus())) {
            try {
                List<AppInfo> list = (List<AppInfo>) result.getData();
                if (list != null && list.size() > 0) {
                    for (AppInfo app : list) {
                        activity.appStore.saveApp(params[1], params[2],
                            params[3], app);
                    }
                }
                Message msg = MoreAppByClassActivity.getHandler(activity).obtainMessage(5,
                    page, 0, list);
                msg.sendToTarget();
            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        } else {
            MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
        }
    }
}
