/*
 * Checks paid-use permission for the host package name and the session user id on a worker thread,
 * then passes the result to PermissionCheckRunnable on the UI thread. The activity is checked
 * before the call, which needs it as context. It is checked again afterwards, because the fragment
 * may detach while the call runs.
 */
package unnamed;

import android.app.Activity;

import com.ralreno.oncon.application.MyApplication;

class PermissionCheckThread extends Thread {
    final AppDetailFragment owner;

    PermissionCheckThread(AppDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        Activity activity = owner.getActivity();
        if (activity == null) {
            return;
        }
        ApiResult response = (new AppCenterApi(activity)).checkPermission(activity
                .getPackageName(), MyApplication.getInstance().session.getUserId());
        Activity current = owner.getActivity();
        if (current == null) {
            return;
        }
        current.runOnUiThread(new PermissionCheckRunnable(this, response));
    }
}
