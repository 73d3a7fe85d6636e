/*
 * Posted to runOnUiThread after a successful role lookup, so run hides the wait dialog on the UI
 * thread rather than in a new thread.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

class HideRoleCheckProgressThread extends Thread {
    final GroupRoleCheckThread parentThread;

    HideRoleCheckProgressThread(GroupRoleCheckThread parentThread) {
        super();
        this.parentThread = parentThread;
    }

    @Override
    public void run() {
        ((BaseActivity) this.parentThread.owner.context).hideProgressDialog();
    }
}
