/*
 * Hides the in-call controls. When animations are disabled it hides the layouts at once. Otherwise
 * it runs the hide animation on the controls layout, and that animation's end listener hides them.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

public class CallControlsVisibilityRunnable implements Runnable
{
  final IncallActivity activity;
  
  public CallControlsVisibilityRunnable(IncallActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    if (IncallActivity.isAnimationDisabled(this.activity))
    {
      IncallActivity.getControlsLayout(this.activity).setVisibility(View.GONE);
      IncallActivity.getOptionsLayout(this.activity).setVisibility(View.GONE);
      IncallActivity.getMenuLayout(this.activity).setVisibility(View.GONE);
      IncallActivity.getCallingStatusView(this.activity).setVisibility(View.GONE);
      // Returning here skips the animation path, so no listener is attached in this case.
      return;
    }
    Animation hideAnimation = IncallActivity.getHideAnimation(this.activity);
    // Each run attaches a new listener, which removes itself when the animation ends.
    hideAnimation.setAnimationListener(new CallControlsHideAnimationListener(this));
    IncallActivity.getControlsLayout(this.activity).startAnimation(hideAnimation);
    if (IncallActivity.getCallCount(this.activity) > 1) {}
  }
}
