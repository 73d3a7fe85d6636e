package unnamed;

import android.content.Context;
import android.media.AudioManager;

/** Switches the phone's speaker on or off for the call. */
public class SpeakerController {

    private final AudioManager audioManager;

    public SpeakerController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isSpeakerOn() {
        return audioManager != null && audioManager.isSpeakerphoneOn();
    }

    public void turnOnSpeaker() {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    public void turnOffSpeaker() {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
        }
    }
}
