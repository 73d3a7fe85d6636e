/*
 * Calls the invite activity's loadContacts when run, so that call can be posted to a handler or
 * thread as a Runnable.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupVideoConfMemInviteActivity;

public class ReloadContactsRunnable implements Runnable {

    final IMGroupVideoConfMemInviteActivity activity;

    public ReloadContactsRunnable(IMGroupVideoConfMemInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadContacts();
    }
}
