/*
 * Makes the speaker and mute buttons of the video call screen match the current state, choosing a
 * background, an icon and a label color for each state. A NullPointerException while updating the
 * speaker controls is caught and logged, so the mute controls are still refreshed.
 */
package unnamed;

import android.graphics.Color;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.VideoCallActivity;

import org.linphone.mediastream.Log;

public class VideoControlsRefresher implements Runnable {
	
	final VideoCallActivity activity;
	
	public VideoControlsRefresher(VideoCallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			if (VideoCallActivity.isSpeakerOn(activity)) {
				VideoCallActivity.getSpeakerButton(activity).setBackgroundResource(R.drawable.bg_video_btn_h);
				VideoCallActivity.getSpeakerButton(activity).setImageResource(R.drawable.ic_video_speaker_on);
				// These strings are ARGB with alpha first, so #75ffffff is a more opaque white
				// than #35ffffff. Speaker on uses #35, while muted uses #75, the reverse pairing.
				VideoCallActivity.getSpeakerLabel(activity).setTextColor(Color.parseColor("#35ffffff"));
			} else {
				VideoCallActivity.getSpeakerButton(activity).setBackgroundResource(R.drawable.bg_video_btn_n);
				VideoCallActivity.getSpeakerButton(activity).setImageResource(R.drawable.ic_video_speaker_off);
				VideoCallActivity.getSpeakerLabel(activity).setTextColor(Color.parseColor("#75ffffff"));
			}
		} catch(NullPointerException e) {
			Log.e("Audio routes menu disabled on tablets for now");
		}

		if (VideoCallActivity.isMuted(activity)) {
			VideoCallActivity.getMuteButton(activity).setBackgroundResource(R.drawable.bg_video_btn_h);
			VideoCallActivity.getMuteButton(activity).setImageResource(R.drawable.ic_video_mute_off);
			VideoCallActivity.getMuteLabel(activity).setTextColor(Color.parseColor("#75ffffff"));
		} else {
			VideoCallActivity.getMuteButton(activity).setBackgroundResource(R.drawable.bg_video_btn_n);
			VideoCallActivity.getMuteButton(activity).setImageResource(R.drawable.ic_video_mute_on);
			VideoCallActivity.getMuteLabel(activity).setTextColor(Color.parseColor("#35ffffff"));
		}
	}
}
