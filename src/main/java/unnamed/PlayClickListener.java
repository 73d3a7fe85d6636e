package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.MyCollVoiceActivity;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

/** A tap on a collected voice message plays it, or stops it while it plays. */
public class PlayClickListener implements View.OnClickListener {

    final MyCollVoiceActivity activity;

    public PlayClickListener(MyCollVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only to be set on a MiniIlbcPlayerView, since any other view throws ClassCastException.
        MiniIlbcPlayerView player = (MiniIlbcPlayerView) v;
        // A tap toggles: playing stops, and stopped starts.
        if (player.isPlaying()) {
            player.stopPlaying();
        } else {
            player.play();
        }
    }
}
