/*
 * Asks the requester for the relation between the logged-in account and the given mobile number.
 * It then posts the ApiResult to the detail handler as what 5 when the status is "0" and what 6
 * otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public class ConnectionsLoadStatusTask implements Runnable {
    private final ConnectionsDetailActivity activity;
    private final String mobile;

    public ConnectionsLoadStatusTask(ConnectionsDetailActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
	}

    @Override
	public void run() {
        // Both flags are set before the request, and nothing in this task clears them.
        ConnectionsDetailActivity.setLoading(activity, true);
        ConnectionsDetailActivity.setLoadingStatus(activity, true);
        ApiResult result = ConnectionsDetailActivity.getRequester(activity).getRelation(AccountManager.getInstance().getAccount(),
                mobile);
        // A null status counts as failure, because equals is called on the literal.
        if ("0".equals(result.getStatus())) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 5;
            ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 6;
            ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
        }
	}
}
