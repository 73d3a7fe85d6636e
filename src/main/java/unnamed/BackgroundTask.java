/*
 * Runnable that uploads the file at FriendCircleConstants.uploadPath. A successful upload's URL
 * flows through TextSubmitCallback to the ResultCallback given at construction.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class BackgroundTask implements Runnable {
    final FriendCircleActivity activity;
    final FriendCircleActivity.ResultCallback callback;

    public BackgroundTask(FriendCircleActivity a, FriendCircleActivity.ResultCallback cb) {
        activity = a;
        callback = cb;
    }

    public void run() {
        new FileTransfer().upload(FriendCircleConstants.uploadPath, true, new TextSubmitCallback(this), "");
    }
}
