/*
 * Sends a new comment, with its rating and anonymous flag, to the service on a background thread.
 * On success it builds a matching local AppComment and sends it to the fragment's handler as
 * message 6, which shows it at the top of the list. Any other status sends message 7.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

class CommentSubmitter implements Runnable{
    final CommentListFragment fragment;
    final String content;
    final int rating;
    final int anonymous;
    CommentSubmitter(CommentListFragment fragment ,String content ,int rating , int anonymous) {
        this.fragment = fragment;
        this.content = content;
        this.rating = rating;
        this.anonymous = anonymous;
    }
    @Override
    public void run() {
        OnconServiceClient client = new OnconServiceClient(fragment.getActivity());
        ApiResult result = client.addAppDiscuss(MyApplication.getInstance()
                        .accountData.getUsername(),
                fragment.appData.appId, fragment.appData.appVersion,
                content, this.rating, anonymous);
        // A status of "0" counts as success. Rating and anonymous are stored as strings, so a
        // rating of 4 becomes "4".
        if ("0".equals(result.getStatus())) {
            try {
                AppComment comment = new AppComment();
                comment.content = content;
                comment.rating = String.valueOf(this.rating);
                comment.anonymous = String.valueOf(anonymous);
                comment.userName = AccountManager.getInstance().getUsername();
                Date curDate = new Date(System.currentTimeMillis());
                // The time is the device's current local time in yyyy-MM-dd HH:mm:ss form, not a
                // value returned by the service.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String str = simpleDateFormat.format(curDate);
                comment.time = str;
                fragment.handler.obtainMessage(6, 0, 0, comment).sendToTarget();
            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        } else {
            fragment.handler.obtainMessage(7).sendToTarget();
        }
    }
}
