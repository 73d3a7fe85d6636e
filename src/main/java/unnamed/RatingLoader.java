/*
 * Fetches the app's grade statistics on a background thread, keyed by username and appId only. It
 * sends them to the handler as message 1, and a status other than "0" sends message 2.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

class RatingLoader implements  Runnable {
    final CommentListFragment fragment;
    RatingLoader(CommentListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        OnconServiceClient client = new OnconServiceClient(fragment.getActivity());
        ApiResult result = client.getGradeStatistics(MyApplication.getInstance()
                .accountData.getUsername(), fragment.appData.appId);
        if ("0".equals(result.getStatus())) {
            try {
                // A failed cast is logged and no message is sent.
                GradeStatistics gradeStatistics = (GradeStatistics) result.getData();
                fragment.handler.obtainMessage(1, 0, 0, gradeStatistics).sendToTarget();
            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        } else {
            fragment.handler.obtainMessage(2).sendToTarget();
        }
    }
}
