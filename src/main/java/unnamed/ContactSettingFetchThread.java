/*
 * Asks the presenter for the relation between the logged-in user and the contact's mobile. The
 * result is sent to the activity's handler as message 3.
 */
package unnamed;

import com.ralreno.oncon.data.AccountData;

import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

public class ContactSettingFetchThread extends Thread {
    final ContactDetailRightSettingActivity activity;

    public ContactSettingFetchThread(final ContactDetailRightSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResult result = ContactDetailRightSettingActivity.getPresenter(
                activity).getRelation(
                AccountData.getInstance().getUserId(),
                ContactDetailRightSettingActivity.getMobile(activity));
        // 处理结果
        ContactDetailRightSettingActivity.getHandler(activity).
        obtainMessage(3, result).sendToTarget();
    }
}
