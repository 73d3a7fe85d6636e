package unnamed;

import android.media.MediaPlayer;

import com.ralreno.oncon.music.MusicService;

/** The song has ended: the service stops (and says so). */
public class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicService service;

    public MusicCompletionListener(MusicService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Nothing loops or moves to the next song; the end of the song ends playback.
        service.stop();
    }
}
