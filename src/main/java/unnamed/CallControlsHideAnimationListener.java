package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * At the end of the hide animation, all control layouts and the status view go to GONE and the
 * listener detaches.
 */
class CallControlsHideAnimationListener implements Animation.AnimationListener
{
  final CallControlsVisibilityRunnable parent;
  
  CallControlsHideAnimationListener(CallControlsVisibilityRunnable parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    IncallActivity.getControlsLayout(this.parent.activity).setVisibility(View.GONE);
    IncallActivity.getOptionsLayout(this.parent.activity).setVisibility(View.GONE);
    IncallActivity.getMenuLayout(this.parent.activity).setVisibility(View.GONE);
    IncallActivity.getCallingStatusView(this.parent.activity).setVisibility(View.GONE);
    animation.setAnimationListener(null);
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
