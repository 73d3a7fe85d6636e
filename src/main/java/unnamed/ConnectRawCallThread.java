/*
 * Worker thread that places the outgoing call for the raw address with the call flag true and logs
 * failures. Through finally, the wait-dialog hide is posted to the UI thread whether or not the
 * call succeeded.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

class ConnectRawCallThread extends Thread {
    final DialRawThread parentThread;
    final AddressText addressText;

    ConnectRawCallThread(DialRawThread parentThread, AddressText addressText) {
        super();
        this.parentThread = parentThread;
        this.addressText = addressText;
    }

    @Override
    public void run() {
        try {
            LinphoneManager.getInstance().newOutgoingCall(this.addressText, true);
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        } finally {
            ((BaseActivity) this.parentThread.owner.context).runOnUiThread(new HideRawProgressThread(this));
        }
    }
}
