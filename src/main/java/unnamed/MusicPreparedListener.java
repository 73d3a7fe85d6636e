package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;

import com.ralreno.oncon.music.MusicService;

/** The song is ready: it starts, and the service says it is playing. */
public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicService service;

    public MusicPreparedListener(MusicService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation ends. The state is set before the broadcast so
        // that receivers reading it see PLAYING.
        mp.start();
        service.state = MusicService.PlayState.PLAYING;
        service.sendBroadcast(new Intent("playing"));
    }
}
