package unnamed;

import android.view.View;

import com.ralreno.oncon.music.MusicService;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.music.SendMusicActivity;

/** Plays the song, or stops it when it is the one playing (or loading). */
public class SendPlayClickListener implements View.OnClickListener {
    final SendMusicActivity activity;

    public SendPlayClickListener(SendMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MusicService service = ImLifecycleManager.getInstance().musicService;
        String songId = SendMusicActivity.getSongId(activity);
        // Stops only when this screen's song is the one the app has current and it is playing or
        // still buffering. Every other case starts playback.
        if (service != null && songId != null && songId.equals(MyApplication.playingSongId)
                && (service.isPlaying() || SendMusicActivity.isBuffering(activity))) {
            service.stop();
            return;
        }
        // Without a network the handler gets ERROR and nothing starts.
        if (!SendMusicActivity.getNetworkHelper(activity).isNetworkAvailable()) {
            SendMusicActivity.getHandler(activity).sendEmptyMessage(PlaybackHandler.ERROR);
            return;
        }
        SongInfo song = SendMusicActivity.getSender(activity);
        // With no sender, null is passed as the song's address.
        SendMusicActivity.startPlayback(activity, song == null ? null : song.getMp3());
    }
}
