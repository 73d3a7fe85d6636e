/*
 * Receives a chosen path, stores it on the activity and reloads the feed; a null or empty path is
 * ignored and nothing reloads.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class PhotoResultTask implements FriendCircleActivity.ResultCallback {
    final FriendCircleActivity activity;

    public PhotoResultTask(FriendCircleActivity a) {
        activity = a;
    }

    public void onResult(String path) {
        if (!TextUtils.isEmpty(path)) {
            FriendCircleActivity.setCurrentPath(activity, path);
            activity.reloadDynamics();
        }
    }
}
