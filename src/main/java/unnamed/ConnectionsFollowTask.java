/*
 * Runs a follow or unfollow request for the person on the detail screen and reports the outcome
 * through the screen's handler. The branch is chosen by comparing action with the follow and
 * unfollow button labels, so callers pass the label text itself; any other text sends nothing.
 * Follow posts what 7 on success and 8 on failure, and unfollow posts 9 and 10. Each code-0
 * success also broadcasts an attention-changed intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

public class ConnectionsFollowTask implements Runnable {
    private final ConnectionsDetailActivity activity;
    private final String action;

    public ConnectionsFollowTask(ConnectionsDetailActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            if (activity.getString(R.string.btn_follow).equals(action)) {
                JSONObject jsonObject = ConnectionsDetailActivity.getRequester(activity).followUser(
                        AccountManager.getInstance().getAccount(), ConnectionsDetailActivity.getMobile(activity));
                if (jsonObject != null) {
                    JSONObject jsonResponse = JsonUtils.getJsonObject(jsonObject, "response");
                    // getString throws JSONException when result is absent. Any such exception
                    // ends in the catch below, and no handler message is sent.
                    String responseCode = jsonResponse.getString("result");

                    // Codes 0 and 14001 both end in what 7, but only code 0 also sends the
                    // broadcast.
                    if ("0".equals(responseCode)) {
                        Intent r = new Intent("ONCON_MYATTENTION_CHANGEED");
                        BroadcastHelper.send(MyApplication.getInstance(), r);
                        ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(7);
                    } else if ("14001".equals(responseCode)) {
                        // result code 14001 is handled like success
                        ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(7);
                    } else {
                        // On failure, obj carries the server's result code, while a null response
                        // below posts 8 with no obj, so the handler has to accept both forms.
                        Message message = new Message();
                        message.what = 8;
                        message.obj = responseCode;
                        ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
                    }
                } else {
                    ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(8);
                }
            } else if (activity.getString(R.string.btn_unfollow).equals(
                    action)) {
                JSONObject jsonObject = ConnectionsDetailActivity.getRequester(activity).cancelFollow(
                        AccountManager.getInstance().getAccount(), ConnectionsDetailActivity.getMobile(activity));
                if (jsonObject != null) {
                    JSONObject jsonResponse = JsonUtils.getJsonObject(jsonObject, "response");
                    String responseCode = jsonResponse.getString("result");

                    if ("0".equals(responseCode)) {
                        Intent r = new Intent("ONCON_MYATTENTION_CHANGEED");
                        BroadcastHelper.send(MyApplication.getInstance(), r);
                        ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(9);
                    } else {
                        Message message = new Message();
                        message.what = 10;
                        message.obj = responseCode;
                        ConnectionsDetailActivity.getHandler(activity).sendMessage(message);
                    }
                } else {
                    ConnectionsDetailActivity.getHandler(activity).sendEmptyMessage(10);
                }
            }
        } catch (Exception e) {
            // Errors are only logged here, so the screen receives no result message for this
            // attempt.
            e.printStackTrace();
        }
    }
}
