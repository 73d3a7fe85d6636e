/*
 * Background fetch of follow counts for followId that reports to the DomainFollowNum's UI handler:
 * what 0 carries the DomainFollowInfo, 1 means a null result or status "1", and 2 means no
 * network.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.DomainFollowNum;

public class DomainFollowFetchTask implements Runnable {
    final DomainFollowNum owner;
    final String followId;

    public DomainFollowFetchTask(DomainFollowNum owner, String followId) {
        this.owner = owner;
        this.followId = followId;
    }

    @Override
    public void run() {
        ApiResult api_result = new ApiResult();
        if (DomainFollowNum.getHelper(owner).isNetworkAvailable()) {
            api_result = DomainFollowNum.getLoader(owner).getFollowCount(followId);
            if (api_result != null) {
                // A status other than "0" or "1" sends no message, which leaves the UI as it was.
                if ("0".equals(api_result.getStatus())) {
                    Message msg = Message.obtain();
                    // The cast requires getData to hold a DomainFollowInfo whenever the status is
                    // "0".
                    msg.obj = (DomainFollowInfo) api_result.getData();
                    msg.what = 0;
                    DomainFollowNum.getUiHandler(owner).sendMessage(msg);
                } else if ("1".equals(api_result.getStatus())) {
                    DomainFollowNum.getUiHandler(owner).sendEmptyMessage(1);
                }
            } else {
                DomainFollowNum.getUiHandler(owner).sendEmptyMessage(1);
            }
        } else {
            DomainFollowNum.getUiHandler(owner).sendEmptyMessage(2);
        }
    }

}
