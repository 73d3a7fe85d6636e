/*
 * Fetches a person's profile by id and level through the service client and posts the ApiResult to
 * the detail handler. It uses what 1 for status "0" and what 2 otherwise. The other detail tasks
 * use codes 3 to 10, so these two codes identify this request.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public class ConnectionsLoadDetailTask implements Runnable {
    private final ConnectionsDetailActivity activity;

    public ConnectionsLoadDetailTask(ConnectionsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConnectionsDetailActivity.setLoading(activity, true);
        ConnectionsDetailActivity.setFollowing(activity, true);

        ApiResult result = new OnconServiceClient(activity).getPersonInfo(ConnectionsDetailActivity.getPersonId(activity),
                String.valueOf(ConnectionsDetailActivity.getLevel(activity)));
        if ("0".equals(result.getStatus())) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1;
            ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 2;
            ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
        }
    }
}
