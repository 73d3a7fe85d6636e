/*
 * Reloads the comment page at the fragment's current pageNo on a background thread. It sends the
 * page as message 3, so the handler replaces the whole list; a status other than "0" sends message
 * 4.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.List;

class RefreshLoader implements Runnable{
    final CommentListFragment fragment;
    RefreshLoader(CommentListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        OnconServiceClient client = new OnconServiceClient(fragment.getActivity());
        // refreshComments sets pageNo to 1 before starting this runnable, so the request is for
        // page one.
        ApiResult result = client.getAppDiscuss(MyApplication.getInstance()
                .accountData.getUsername(),
                fragment.appData.appId, fragment.appData.appVersion, fragment.pageNo, fragment.pageSize);
        if ("0".equals(result.getStatus())) {
            try {
                List commentList = (List) result.getData();
                fragment.handler.obtainMessage(3, 0, 0, commentList)
                        .sendToTarget();
            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        } else {
            fragment.handler.obtainMessage(4).sendToTarget();
        }
    }
}
