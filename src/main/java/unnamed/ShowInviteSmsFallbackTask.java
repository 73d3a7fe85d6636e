/*
 * UI-thread task for a result whose status is not "0". It passes the same group_invite_sms_content
 * text to sendEmailFor as the null-result task.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

class ShowInviteSmsFallbackTask implements Runnable {
    final GroupInviteCallback outer;

    ShowInviteSmsFallbackTask(GroupInviteCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
                                ContactMsgCenterActivity.sendEmailFor(outer.activity, outer.activity.getString(R.string.group_invite_sms_content));
                            }
}
