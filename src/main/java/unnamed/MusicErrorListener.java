package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;

import com.ralreno.oncon.music.MusicService;

/** The song can't be played: the service says so; the error is taken as handled. */
public class MusicErrorListener implements MediaPlayer.OnErrorListener {
    final MusicService service;

    public MusicErrorListener(MusicService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        service.state = MusicService.PlayState.ERROR;
        service.sendBroadcast(new Intent("error"));
        // Returning true means MediaPlayer does not also call the completion listener, so stop()
        // does not run after an error.
        return true;
    }
}
