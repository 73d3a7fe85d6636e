/*
 * UI-thread task for a status "0" result. It passes the app info's id and name, joined by one
 * space, to sendEmailFor; this is the same string saved to the preferences.
 */
package unnamed;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

class ShowInviterInfoTask implements Runnable {
    final GroupInviteCallback outer;
    final AppTemplateInfo inviter;

    ShowInviterInfoTask(GroupInviteCallback outer, AppTemplateInfo inviter) {
        this.outer = outer;
        this.inviter = inviter;
    }

    @Override
    public void run() {
                                ContactMsgCenterActivity.sendEmailFor(outer.activity, inviter.id + " " + inviter.name);
                            }
}
