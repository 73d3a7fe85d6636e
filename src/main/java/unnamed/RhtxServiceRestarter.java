/*
 * Restarts RhtxService by first stopping and then starting it, using the same explicit intent
 * through the application context, so the start request always follows the stop.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.app.sip.util.RhtxService;
import com.ralreno.oncon.application.MyApplication;

/**
 * Stops and starts the RhtxService again.
 */
final class RhtxServiceRestarter implements Runnable {
    @Override
    public void run() {
        Intent intent = new Intent(MyApplication.getInstance(), RhtxService.class);
        MyApplication.getInstance().stopService(intent);
        MyApplication.getInstance().startService(intent);
    }
}
