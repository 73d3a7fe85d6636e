/*
 * Posted to runOnUiThread when the role lookup throws, so run hides the wait dialog on the UI
 * thread rather than in a thread.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

class HideRoleErrorProgressThread extends Thread {
    final GroupRoleCheckThread parentThread;

    HideRoleErrorProgressThread(GroupRoleCheckThread parentThread) {
        super();
        this.parentThread = parentThread;
    }

    @Override
    public void run() {
        ((BaseActivity) this.parentThread.owner.context).hideProgressDialog();
    }
}
