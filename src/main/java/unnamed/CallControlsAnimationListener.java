package unnamed;

import android.view.animation.Animation;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

import org.linphone.core.LinphoneCall;

/**
 * Show-controls animation. On start it makes the controls visible and shows the calling status
 * only in the outgoing states.
 */
public class CallControlsAnimationListener implements Animation.AnimationListener
{
  final IncallActivity activity;
  
  public CallControlsAnimationListener(IncallActivity paramIncallActivity)
  {
    this.activity = paramIncallActivity;
  }
  
  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    // Detaches itself so the listener does not fire again on reuse.
    paramAnimation.setAnimationListener(null);
  }
  
  @Override
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
    IncallActivity.getControlsLayout(this.activity).setVisibility(0);
    // Requires a current call; getCurrentCall() is dereferenced without a null check.
    if ((LinphoneManager.getCore().getCurrentCall().getState() == LinphoneCall.State.OutgoingEarlyMedia) || (LinphoneManager.getCore().getCurrentCall().getState() == LinphoneCall.State.OutgoingInit) || (LinphoneManager.getCore().getCurrentCall().getState() == LinphoneCall.State.OutgoingProgress) || (LinphoneManager.getCore().getCurrentCall().getState() == LinphoneCall.State.OutgoingRinging)) {
      IncallActivity.getCallingStatusView(this.activity).setVisibility(0);
    } else {
      IncallActivity.getCallingStatusView(this.activity).setVisibility(8);
    }
    IncallActivity.updateCallInfo(this.activity);
    if (IncallActivity.getCallCount(this.activity) > 1) {}
  }
}
