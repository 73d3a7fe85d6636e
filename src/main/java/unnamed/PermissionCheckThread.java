package unnamed;

import com.ralreno.oncon.application.MyApplication;

/**
 * Checks permission using the host package name and session user id, then posts the result to the
 * UI thread.
 */
class PermissionCheckThread extends Thread {
    final AppDetailFragment owner;

    PermissionCheckThread(AppDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        ApiResult response = (new AppCenterApi(owner.getActivity())).checkPermission(owner.getActivity()
                .getPackageName(), MyApplication.getInstance().session.getUserId());
        owner.getActivity().runOnUiThread(new PermissionCheckRunnable(this, response));
    }
}
