/*
 * Show-animation listener for the video call controls. When the animation starts, it makes the
 * controls visible, and also the preview when more than one video is counted.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public class ControlsAnimationListener implements Animation.AnimationListener {

	final VideoCallActivity activity;
	
	public ControlsAnimationListener(VideoCallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		VideoCallActivity.getControlsView(activity).setVisibility(View.VISIBLE);
		if (VideoCallActivity.getVideoCount(activity) > 1)
			VideoCallActivity.getPreviewView(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Detaches itself, so the shared animation carries no listener until
		// ToggleControlsRunnable attaches a fresh one before the next start.
		animation.setAnimationListener(null);
	}
	
}
