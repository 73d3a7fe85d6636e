/*
 * Loads the background for a mobile number through the service client and posts the ApiResult to
 * the detail handler: what 3 when the status is "0", what 4 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public class ConnectionsLoadTask implements Runnable {
    private final ConnectionsDetailActivity activity;
    private final String mobile;

    public ConnectionsLoadTask(ConnectionsDetailActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
	public void run() {
        // Only the general loading flag is set here, while the detail and status tasks each raise
        // a second flag as well.
        ConnectionsDetailActivity.setLoading(activity, true);
        ApiResult result = new OnconServiceClient(activity).getPersonBackground(mobile);
        if ("0".equals(result.getStatus())) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 3;
            ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 4;
            ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
        }
	}
}
