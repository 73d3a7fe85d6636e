/*
 * Worker thread that places the outgoing call for a prepared address, with the call flag set to
 * false, and logs any failure. Through finally, it always posts the wait-dialog hide to the UI
 * thread.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

class ConnectPlainCallThread extends Thread {
    final DialPlainThread parentThread;
    final AddressText addressText;

    ConnectPlainCallThread(DialPlainThread parentThread, AddressText addressText) {
        super();
        this.parentThread = parentThread;
        this.addressText = addressText;
    }

    @Override
    public void run() {
        try {
            LinphoneManager.getInstance().newOutgoingCall(this.addressText, false);
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        } finally {
            ((BaseActivity) this.parentThread.owner.context).runOnUiThread(new HidePlainProgressThread(this));
        }
    }
}
