/*
 * Posted with runOnUiThread, not started as a thread, so run hides the raw call's wait dialog on
 * the UI thread via two parents.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

class HideRawProgressThread extends Thread {
    final ConnectRawCallThread parentThread;

    HideRawProgressThread(ConnectRawCallThread parentThread) {
        super();
        this.parentThread = parentThread;
    }

    @Override
    public void run() {
        ((BaseActivity) this.parentThread.parentThread.owner.context).hideProgressDialog();
    }
}
