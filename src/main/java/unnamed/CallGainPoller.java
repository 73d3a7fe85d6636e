/*
 * Polls the core's playback and mic gains once a second while a call exists and pushes them to the
 * activity's sound wave view only when either one has changed. Each run moves the previous reading
 * into the X fields and the new reading into the Y fields, then compares the two. If no call was
 * captured at construction, it clears the activity's timeout runnable and does not reschedule.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

import org.linphone.core.LinphoneCall;

public class CallGainPoller implements Runnable {

    final IMIntercomActivity activity;
    /**
     * Captured once at construction; later runs keep checking this same reference, not whatever
     * the core's current call is by then.
     */
    LinphoneCall currentCall;

    public CallGainPoller(IMIntercomActivity activity) {
        this.activity = activity;
        currentCall = LinphoneManager.getCore().getCurrentCall();
    }

    @Override
    public void run() {
        try {
            if (currentCall == null) {
                IMIntercomActivity.setTimeoutRunnable(activity, null);
            } else {
                IMIntercomActivity.setWavePivotX(activity, IMIntercomActivity.getWavePivotY(activity));
                IMIntercomActivity.setWavePivotY(activity, LinphoneManager.getCore().getPlaybackGain());
                IMIntercomActivity.setWaveSpeedX(activity, IMIntercomActivity.getWaveSpeedY(activity));
                IMIntercomActivity.setWaveSpeedY(activity, LinphoneManager.getCore().getMicGain());
                if (IMIntercomActivity.getWavePivotX(activity) != IMIntercomActivity.getWavePivotY(activity) ||
                        IMIntercomActivity.getWaveSpeedX(activity) != IMIntercomActivity.getWaveSpeedY(activity)) {
                    IMIntercomActivity.getSoundWaveView(activity).updateVolumeLevels(IMIntercomActivity.getWavePivotY(activity),
                            IMIntercomActivity.getWaveSpeedY(activity));
                }
                // Reposts itself on the activity's handler to keep polling. The catch block does
                // not repost, so an exception ends the polling.
                IMIntercomActivity.getHandler(activity).postDelayed(this, 1000);
            }
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        }
    }
}
