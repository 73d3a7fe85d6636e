package unnamed;

import android.view.View;

import com.ralreno.oncon.music.MusicService;

import com.ralreno.oncon.music.ShowMusicActivity;

/** The playing-song screen's button (labelled stop): stops the music. */
public class ShowSendClickListener implements View.OnClickListener {
    final ShowMusicActivity activity;

    public ShowSendClickListener(ShowMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MusicService service = ImLifecycleManager.getInstance().musicService;
        // Without a running service there is nothing to stop, so the screen closes instead.
        if (service != null) {
            service.stop();
        } else {
            activity.finish();
        }
    }
}
