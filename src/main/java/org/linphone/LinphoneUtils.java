package org.linphone;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.ralreno.oncon.application.MyApplication;

/**
 * Small call helpers shared by the call screens.
 */
public class LinphoneUtils {

    /**
     * The volume keys change the in-call volume (voice call stream) and show the system volume
     * bar. Returns true when the key was one of them and has been handled.
     */
    public static boolean onKeyVolumeAdjust(int keyCode) {
        // Other keys return false so the caller handles them.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        MyApplication app = MyApplication.getInstance();
        // Without the application instance, the key is left unhandled.
        if (app == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        // Moves the voice call stream one step per press, not the default stream.
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
        return true;
    }
}
