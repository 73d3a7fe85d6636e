/*
 * Background job that fetches the current user's cover image record while the network is
 * available. On status "0" it posts the result data as code 10, which FriendCircleHandler casts to
 * DomainImage and then downloads or displays. A failed request or no network sends nothing.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class FetchStatusTask implements Runnable {
    final FriendCircleActivity activity;

    public FetchStatusTask(FriendCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FriendCircleActivity.getNetworkChecker(activity).isAvailable()) {
            String myphone = AccountManager.getInstance().getMobile();
            ApiResult result = FriendCircleActivity.getFriendCircleService(activity).findCover(myphone);
            if (result != null && result.getStatus() != null) {
                if ("0".equals(result.getStatus())) {
                    Message message = new Message();
                    message.what = 10;
                    message.obj = result.getData();
                    activity.handler.sendMessage(message);
                }
            }
        }
    }
}
