package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

/**
 * Show-animation of the video call controls started by the toggle: when it starts the controls
 * become visible, the preview too when there is more than one video.
 */
class ControlsToggleAnimationListener implements Animation.AnimationListener {

    final ToggleControlsRunnable owner;

    ControlsToggleAnimationListener(ToggleControlsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        VideoCallActivity.getControlsView(owner.activity).setVisibility(View.VISIBLE);
        if (VideoCallActivity.getVideoCount(owner.activity) > 1) {
            VideoCallActivity.getPreviewView(owner.activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animation.setAnimationListener(null);
    }
}
