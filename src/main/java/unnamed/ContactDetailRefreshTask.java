/*
 * Fetches space pictures for userId when the permission checker grants read or full right. The
 * data goes to the activity's handler as message 15, but only when the result status is "0".
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.ContactDetailActivity;

public class ContactDetailRefreshTask implements Runnable {
    final ContactDetailActivity activity;
    final String userId;

    public ContactDetailRefreshTask(final ContactDetailActivity activity, final String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Without either right no request is made and no message is sent.
        if (ContactDetailActivity.getPermissionChecker(activity).hasReadRight() ||
                ContactDetailActivity.getPermissionChecker(activity).hasFullRight()) {
            ApiResult result = ContactDetailActivity.getAvatarWidget(activity).getSpacePics(userId);
            // 处理返回结果
            if (result != null && result.getStatus() != null
                    && "0".equals(result.getStatus())) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = result.getData();
                ContactDetailActivity.getHandler(activity).sendMessage(msg);
            }
        }
    }
}
