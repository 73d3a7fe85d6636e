/*
 * Handed to runOnUiThread as a Runnable, so run closes the prefixed call's wait dialog on the UI
 * thread through two parent links.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

class HidePrefixedProgressThread extends Thread {
    final ConnectPrefixedCallThread parentThread;

    HidePrefixedProgressThread(ConnectPrefixedCallThread parentThread) {
        super();
        this.parentThread = parentThread;
    }

    @Override
    public void run() {
        ((BaseActivity) this.parentThread.parentThread.owner.context).hideProgressDialog();
    }
}
