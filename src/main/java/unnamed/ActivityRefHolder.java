/*
 * Holds a FriendCircleActivity reference as an ApiHelper.ApiCallback and adds no behavior of its
 * own.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class ActivityRefHolder implements ApiHelper.ApiCallback {
    final FriendCircleActivity activity;

    public ActivityRefHolder(FriendCircleActivity activity) {
        this.activity = activity;
    }
}
