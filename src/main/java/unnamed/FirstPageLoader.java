/*
 * Fetches page 1 of the app's comments, sized by the fragment's pageSize, on a background thread.
 * It sends the list to the handler as message 3, or sends message 4 when the status is not "0".
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

class FirstPageLoader implements  Runnable{

    final CommentListFragment fragment;
    FirstPageLoader(CommentListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        OnconServiceClient c = new OnconServiceClient(fragment.getActivity());
        ApiResult commentListResult = c.getAppDiscuss(MyApplication.getInstance().accountData.getUsername(), fragment.appData.appId, fragment.appData.appVersion,
                1, fragment.pageSize);
        if ("0".equals(commentListResult.getStatus())) {
            try {
                // A failed cast is only logged, so no message is sent and the list keeps its
                // current contents.
                ArrayList commentList = (ArrayList) commentListResult.getData();
                fragment.handler.obtainMessage(3, 0, 0, commentList).sendToTarget();
            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        } else {
            fragment.handler.obtainMessage(4).sendToTarget();
        }
    }
}
