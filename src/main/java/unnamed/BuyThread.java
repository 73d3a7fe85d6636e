/*
 * Buys the fragment's app on a worker thread using the session user id and the app id. It then
 * hands the result to BuyResultRunnable on the UI thread, and skips that step if the fragment has
 * left its activity.
 */
package unnamed;

import android.app.Activity;

import com.ralreno.oncon.application.MyApplication;

class BuyThread extends Thread {
    final AppDetailFragment owner;

    BuyThread(AppDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        ApiResult response = (new AppCenterApi(owner.getActivity())).purchaseApp(
                MyApplication.getInstance().session.getUserId(), owner.appInfo.appId);
        Activity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new BuyResultRunnable(this, response));
        }
    }
}
