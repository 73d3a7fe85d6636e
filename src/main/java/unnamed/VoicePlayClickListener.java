/*
 * On click, looks up the player view stored for the activity's current audio path and plays it
 * only when the view exists, holds a message and is not already playing.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.MyCollVoiceActivity;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

public class VoicePlayClickListener
    implements android.view.View.OnClickListener
{

    final MyCollVoiceActivity activity;

    public VoicePlayClickListener(MyCollVoiceActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        MiniIlbcPlayerView playerView = (MiniIlbcPlayerView)MyCollVoiceActivity.getPlayerViews(activity).get(MyCollVoiceActivity.getAudioPath(activity));
        // The checks run left to right, so a missing view or message ends the click without
        // playing, and a tap during playback does nothing.
        if(playerView != null && playerView.getMessage() != null && !playerView.isPlaying())
            playerView.play();

    }
}
