package unnamed;

import com.ralreno.oncon.music.SendMusicActivity;

/** The listener the song's requests are sent with. */
public class SongInfoListener implements ApiHelper.ApiCallback {
    /**
     * Kept so callbacks can reach the activity that sent the request.
     */
    final SendMusicActivity activity;

    public SongInfoListener(SendMusicActivity activity) {
        this.activity = activity;
    }
}
