package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.music.ShowMusicActivity;

/** 1: the song is (about to be) playing, the button stops it; 0: it stopped, the screen closes. */
public class ShowHandler extends Handler {
    final ShowMusicActivity activity;

    public ShowHandler(ShowMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other values of what are ignored; 1 only relabels the button, 0 closes the screen.
        if (msg.what == 1) {
            ShowMusicActivity.getSendButton(activity).setText(activity.getString(R.string.music_stop));
        } else if (msg.what == 0) {
            activity.finish();
        }
    }
}
