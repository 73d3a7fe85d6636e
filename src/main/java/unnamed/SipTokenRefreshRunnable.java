package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * SIP is not ready: registers the SIP account with the server again.
 */
class SipTokenRefreshRunnable implements Runnable {
    final CallDialogHelper owner;

    SipTokenRefreshRunnable(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Any exception from the service lookup or from reconnect is only logged; nothing here
            // retries the registration.
            ConnectivityManager connectivityManager = (ConnectivityManager) owner.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            LinphoneManager.getInstance().reconnect(connectivityManager, true);
        } catch (Exception e) {
            Log.e("com.example.voip", e.getMessage(), e);
        }
    }
}
