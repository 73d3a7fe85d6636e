/*
 * Fetches the current app's full detail on a worker thread. Status "0" counts as success: the
 * detail is saved to the account's database and, when present, posted to the fragment's handler as
 * message 1 (MSG_LOADED) to redraw the page. Any other status does nothing, and exceptions are
 * only logged.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

class DetailLoadThread extends Thread {
    final AppDetailFragment owner;

    DetailLoadThread(AppDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        OnconServiceClient serviceClient = new OnconServiceClient(owner.getActivity());
        ApiResult response = serviceClient.queryAppDetail(MyApplication.getInstance().session
                .getUserId(), owner.appInfo);

        if ("0".equals(response.getStatus())) {
            try {
                AppDataStore.saveAppDetail(DatabaseManager.getInstance().getDatabase(
                        AccountManager.getInstance().getAccountName()), (AppInfo) response.getData());
                if (((AppInfo) response.getData()) != null) {
                    owner.handler.obtainMessage(1, response.getData()).sendToTarget();
                }
            }
            catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        }
    }
}
