/*
 * Takes the result of an account request and picks which task to run on the activity's UI thread.
 * A status of "0" carries an AppTemplateInfo, whose id and name are shown by ShowInviterInfoTask
 * and saved to the application preferences along with the current time. Any other status, or a
 * null result or status, falls back to the group invite text.
 */
package unnamed;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.application.MyApplication;

public class GroupInviteCallback implements AccountRequester.ResultCallback {
    final ContactMsgCenterActivity activity;

    public GroupInviteCallback(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
                    if (result != null && result.getStatus() != null) {
                        // equals is called on the status, so the null checks above are what keep
                        // this line from throwing.
                        if (result.getStatus().equals("0")) {
                            AppTemplateInfo appInfo = (AppTemplateInfo) result.getData();
                            activity.runOnUiThread(new ShowInviterInfoTask(this, appInfo));
                            MyApplication.getInstance().prefs.setAppInfo(appInfo.id + " " + appInfo.name);
                            MyApplication.getInstance().prefs.setLastUpdateTime(Long.valueOf(System.currentTimeMillis()));
                        } else {
                            activity.runOnUiThread(new ShowInviteSmsFallbackTask(this));
                        }
                    } else {
                        activity.runOnUiThread(new ShowInviteSmsEmptyTask(this));
                    }
                }
}
