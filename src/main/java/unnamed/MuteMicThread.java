/*
 * Waits about two seconds off the UI thread and then mutes the core's microphone. If the sleep is
 * interrupted or fails, the error is ignored and muting still happens; a failure to mute is only
 * logged.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

public class MuteMicThread extends Thread {

    final IMIntercomActivity.IntercomHandler owner;

    public MuteMicThread(IMIntercomActivity.IntercomHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            sleep(2000);
        } catch (Exception e) {
        }
        try {
            LinphoneManager.getCore().muteMic(true);
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        }
    }
}
