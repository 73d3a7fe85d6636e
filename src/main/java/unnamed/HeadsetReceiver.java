package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

/**
 * Follows the headset during an intercom: a plugged headset takes the sound off the speaker, and
 * when it is pulled out the sound goes back to the speaker.
 */
public class HeadsetReceiver extends BroadcastReceiver {

    final IMIntercomActivity activity;

    public HeadsetReceiver(IMIntercomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction()) || !intent.hasExtra("state")) {
            return;
        }
        try {
            if (intent.getIntExtra("state", 0) == 1) {
                LinphoneManager.getInstance().routeAudioToReceiver();
            } else {
                LinphoneManager.getInstance().routeAudioToSpeaker();
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
    }
}
