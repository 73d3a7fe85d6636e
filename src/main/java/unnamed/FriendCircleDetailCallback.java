/*
 * Holds the detail activity for ApiHelper.ApiCallback and declares no methods of its own.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public class FriendCircleDetailCallback implements ApiHelper.ApiCallback {
    final FriendCircleMessageDetailActivity activity;

    public FriendCircleDetailCallback(FriendCircleMessageDetailActivity activity) {
        this.activity = activity;
    }
}
