package unnamed;

import com.ralreno.oncon.music.ChooseSongActivity;

/** The listener the song list's requests are sent with. */
public class SongLoadListener implements ApiHelper.ApiCallback {
    /**
     * Kept so callbacks can reach the activity that requested the list.
     */
    final ChooseSongActivity activity;

    public SongLoadListener(ChooseSongActivity activity) {
        this.activity = activity;
    }
}
