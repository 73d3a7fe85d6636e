package unnamed;

import com.ralreno.oncon.application.MyApplication;

/**
 * Runs the purchase off the UI thread. getActivity() must still be non-null after the call,
 * because it is used to post the result back.
 */
class BuyThread extends Thread {
    final AppDetailFragment owner;

    BuyThread(AppDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        ApiResult response = (new AppCenterApi(owner.getActivity())).purchaseApp(
                MyApplication.getInstance().session.getUserId(), owner.appInfo.appId);
        owner.getActivity().runOnUiThread(new BuyResultRunnable(this, response));
    }
}
