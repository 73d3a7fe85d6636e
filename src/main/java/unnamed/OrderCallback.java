/*
 * Handles the server reply to an order request for an app, where the action "0" or "1" picks which
 * pair of handler messages the detail fragment receives.
 */
package unnamed;

import android.content.Intent;

class OrderCallback implements AccountRequester.ResultCallback {
    final AppDetailFragment owner;
    final AppInfo appInfo;
    final String action;

    OrderCallback(AppDetailFragment fragment, AppInfo app, String s) {
        owner = fragment;
        appInfo = app;
        action = s;
    }

    @Override
    public void onResult(ApiResult response) {
        if ("0".equals(response.getStatus())) {
            // On success the app's status is replaced only when the reply carries a non-empty
            // string, so an empty reply keeps the old status.
            if (!StringUtils2.isEmpty((String) response.getData())) {
                appInfo.status = (String) response.getData();
            }
            // Action "0" posts message 3 on success and 4 on failure; action "1" posts 5 with the
            // AppInfo or 6; any other action posts nothing.
            if ("0".equals(action)) {
                owner.handler.obtainMessage(3).sendToTarget();
            }
            else if ("1".equals(action)) {
                owner.handler.obtainMessage(5, appInfo).sendToTarget();
            }

            // Every success, whatever the action, broadcasts ONCON_APP_STATUS_CHANGE with the
            // updated AppInfo under the "app" extra.
            Intent intent = new Intent("ONCON_APP_STATUS_CHANGE");
            intent.putExtra("app", appInfo);
            BroadcastHelper.sendBroadcast(owner.getActivity(), intent);
        }
        else {
            if ("0".equals(action)) {
                owner.handler.obtainMessage(4).sendToTarget();
            }
            else if ("1".equals(action)) {
                owner.handler.obtainMessage(6).sendToTarget();
            }
        }
    }
}
