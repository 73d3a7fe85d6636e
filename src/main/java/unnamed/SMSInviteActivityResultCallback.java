/*
 * Sets SMSInviteActivity's invite text from a template reply, then posts
 * SMSInviteActivityTextRefresher to the UI thread to show it. On status "0" the text is the
 * content and link joined by a space, cached in settings with the current time; a null reply, a
 * null status or any other status uses the built-in invite string.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.application.MyApplication;

public class SMSInviteActivityResultCallback implements AccountRequester.ResultCallback {

    final SMSInviteActivity activity;

    public SMSInviteActivityResultCallback(SMSInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null && result.getStatus() != null) {
            if (result.getStatus().equals("0")) {
                // Precondition: on status "0" the data must be an AppTemplateInfo.
                AppTemplateInfo mAppTemplate = (AppTemplateInfo) result
                        .getData();
                // For example, content "Join" and link "x" give "Join x".
                SMSInviteActivity.setSmsContent(activity,
                        mAppTemplate.content + " " + mAppTemplate.link);
                MyApplication.getInstance().settings.setInviteSmsContent(SMSInviteActivity.getSmsContent(activity));
                MyApplication.getInstance().settings.setInviteSmsTime(Long.valueOf(System.currentTimeMillis()));
            } else {
                SMSInviteActivity.setSmsContent(activity,
                        activity.getString(R.string.group_invite_sms_content));
            }
        } else {
            SMSInviteActivity.setSmsContent(activity,
                    activity.getString(R.string.group_invite_sms_content));
        }
        // Posted on every path, so the editor always receives whichever text was chosen.
        activity.runOnUiThread(new SMSInviteActivityTextRefresher(this));
    }
}
