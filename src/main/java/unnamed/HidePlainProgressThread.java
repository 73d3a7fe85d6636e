/*
 * Given to runOnUiThread rather than started, so run hides the plain call's wait dialog on the UI
 * thread via two parent links.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

class HidePlainProgressThread extends Thread {
    final ConnectPlainCallThread parentThread;

    HidePlainProgressThread(ConnectPlainCallThread parentThread) {
        super();
        this.parentThread = parentThread;
    }

    @Override
    public void run() {
        ((BaseActivity) this.parentThread.parentThread.owner.context).hideProgressDialog();
    }
}
