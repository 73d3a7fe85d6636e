/*
 * When playback completes, it releases the MediaPlayer passed in; a released player cannot be
 * played again.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener{
    final MiniIlbcPlayerView view;

    public  PlayerCompletionListener(MiniIlbcPlayerView view){
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
