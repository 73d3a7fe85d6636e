package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

/**
 * Holds the activity for an HTTP listener; no callback is implemented here.
 */
public class ActivityRefHolder implements HttpClient.HttpListener {
    final FriendCircleActivity activity;

    public ActivityRefHolder(FriendCircleActivity activity) {
        this.activity = activity;
    }
}
