/*
 * Callback for an AccountRequester app request made for MoreAppByClassActivity. On status "0" with
 * a non-empty list, it replaces the cached rows of the group named by params[1] to params[3] in
 * appStore. It then posts the list as message 3 with the page index in arg1. An empty or null
 * list, an exception or any other status posts message 4. params[0] is not read here.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppByClassActivity;

import java.util.List;

public class PageResultCallback implements AccountRequester.ResultCallback {

    final MoreAppByClassActivity activity;

    final String[] params;

    final int page;

    public PageResultCallback(MoreAppByClassActivity activity,
                              String[] params, int page) {
        this.activity = activity;
        this.params = params;
        this.page = page;
    }

    @Override
    public void onResult(ApiResult result) {
        if ("0".equals(result.getStatus())) {
            try {
                List<AppInfo> list = (List<AppInfo>) result.getData();
                if (list != null && list.size() > 0) {
                    // The cached rows of this group are cleared before the fresh page is saved.
                    activity.appStore.deleteApps(params[1],
                        params[2], params[3]);
                    for (AppInfo app : list) {
                        activity.appStore.saveApp(params[1], params[2],
                            params[3], app);
                    }
                    // The message is sent only after every row has been saved, so the posted list
                    // matches what the store now holds for the group.
                    Message msg = MoreAppByClassActivity.getHandler(activity).obtainMessage(3,
                        page, 0, list);
                    msg.sendToTarget();
                } else {
                    MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
                }
            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
            }
        } else {
            MoreAppByClassActivity.getHandler(activity).obtainMessage(4).sendToTarget();
        }
    }

}
