/*
 * Toggles the video call controls. Visible controls are hidden at once and the preview made
 * invisible. Hidden controls are brought back by starting the controls animation, and the preview
 * is animated only when more than one video is counted.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public class ToggleControlsRunnable implements Runnable {

	final VideoCallActivity activity;
	
	public ToggleControlsRunnable(VideoCallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (VideoCallActivity.isControlsVisible(activity)) {
			VideoCallActivity.getControlsView(activity).setVisibility(View.GONE);
			VideoCallActivity.getPreviewView(activity).setVisibility(View.INVISIBLE);
		} else {
			Animation lAnimation = VideoCallActivity.getControlsAnimation(activity);
			// A new listener is attached before each start, because ControlsAnimationListener
			// removes itself when the animation ends.
			lAnimation.setAnimationListener(new ControlsAnimationListener(activity));
			VideoCallActivity.getControlsView(activity).startAnimation(lAnimation);
			if (VideoCallActivity.getVideoCount(activity) > 1)
				VideoCallActivity.getPreviewView(activity).startAnimation(
						VideoCallActivity.getPreviewAnimation(activity));
		}
		
	}
	
}
