/*
 * Runnable that refreshes a FriendCircleNotificationNum through the static refreshView, so the
 * refresh can be posted to run later.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleNotificationNum;

public class NotificationNumRefreshTask implements Runnable {
    final FriendCircleNotificationNum target;

    public NotificationNumRefreshTask(FriendCircleNotificationNum target) {
        this.target = target;
    }

    @Override
    public void run() {
        FriendCircleNotificationNum.refreshView(this.target);
    }
}
