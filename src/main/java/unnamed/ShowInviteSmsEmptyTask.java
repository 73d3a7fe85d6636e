/*
 * UI-thread task for a null result or status. It passes the group_invite_sms_content string to
 * ContactMsgCenterActivity.sendEmailFor for the callback's activity.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

class ShowInviteSmsEmptyTask implements Runnable {
    final GroupInviteCallback outer;

    ShowInviteSmsEmptyTask(GroupInviteCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
                                ContactMsgCenterActivity.sendEmailFor(outer.activity, outer.activity.getString(R.string.group_invite_sms_content));
                            }
}
