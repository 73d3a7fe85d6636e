/*
 * Worker thread that places the prefixed outgoing call with the call flag false and logs any
 * exception. Its finally block always posts the wait-dialog hide to the UI thread, so the dialog
 * closes even on failure.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

class ConnectPrefixedCallThread extends Thread {
    final DialPrefixedThread parentThread;
    final AddressText addressText;

    ConnectPrefixedCallThread(DialPrefixedThread parentThread, AddressText addressText) {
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
            ((BaseActivity) this.parentThread.owner.context).runOnUiThread(new HidePrefixedProgressThread(this));
        }
    }
}
