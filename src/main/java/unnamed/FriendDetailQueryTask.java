/*
 * Fetches space pictures for a mobile number when the network is available. Only on status "0"
 * does it post the result data to the detail activity's handler as message 13.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.FriendDetailBaseActivity;

/**
 * 查询好友详情Task
 * */
public class FriendDetailQueryTask implements Runnable {
    final FriendDetailBaseActivity activity;
    final String mobile;
    public FriendDetailQueryTask(FriendDetailBaseActivity friendDetailBaseActivity, String mobile) {
        this.activity = friendDetailBaseActivity;
        this.mobile = mobile;
    }

    @Override
    public void run() {
        // With no network, a null result, a null status or any status other than "0", nothing is
        // posted, so the handler receives no failure message.
        if (activity.networkChecker.isNetworkAvailable()) {
            ApiResult apiResult = activity.contactHelper.getSpacePics(mobile);
            if (apiResult != null
                    && apiResult.getStatus() != null
                    && "0".equals(apiResult.getStatus())) {
                Message msg = new Message();
                msg.what = 13;
                msg.obj = apiResult.getData();
                FriendDetailBaseActivity.getHandler(activity).sendMessage(msg);
            }
        }
    }
}
