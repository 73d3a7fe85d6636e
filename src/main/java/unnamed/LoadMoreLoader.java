/*
 * Fetches the next page of comments on a background thread. It sends the page as message 5 to be
 * appended, or sends message 4 when the status is not "0".
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.List;

class LoadMoreLoader implements Runnable{
    final CommentListFragment fragment;
    LoadMoreLoader(CommentListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        OnconServiceClient client = new OnconServiceClient(fragment.getActivity());
        // pageNo is incremented before the request, so starting from 1 it asks for page 2. The
        // increment remains even when the request fails.
        ApiResult result = client.getAppDiscuss(MyApplication.getInstance()
                .accountData.getUsername(),
                fragment.appData.appId, fragment.appData.appVersion, ++fragment.pageNo, fragment.pageSize);
        if ("0".equals(result.getStatus())) {
            try {
                List commentList = (List) result.getData();
                fragment.handler.obtainMessage(5, 0, 0, commentList)
                        .sendToTarget();
            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        } else {
            fragment.handler.obtainMessage(4).sendToTarget();
        }
    }
}
