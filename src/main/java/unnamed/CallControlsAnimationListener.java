/*
 * Listener for the show animation of the in-call controls. When the animation starts, it makes the
 * controls layout visible, sets whether the calling status shows and refreshes the call info. It
 * detaches itself when the animation ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

import org.linphone.core.LinphoneCall;

public class CallControlsAnimationListener implements Animation.AnimationListener
{
  final IncallActivity activity;
  
  public CallControlsAnimationListener(IncallActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Detaching means this listener cannot fire again if the same animation object is reused.
    animation.setAnimationListener(null);
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation)
  {
    IncallActivity.getControlsLayout(this.activity).setVisibility(View.VISIBLE);
    // With no current call the calling status is hidden.
    LinphoneCall currentCall = LinphoneManager.getCore().getCurrentCall();
    // Any of the four outgoing states counts: init, progress, ringing or early media. A call in
    // any other state, such as a connected one, hides the status.
    if ((currentCall != null) && ((currentCall.getState() == LinphoneCall.State.OutgoingEarlyMedia) || (currentCall.getState() == LinphoneCall.State.OutgoingInit) || (currentCall.getState() == LinphoneCall.State.OutgoingProgress) || (currentCall.getState() == LinphoneCall.State.OutgoingRinging))) {
      IncallActivity.getCallingStatusView(this.activity).setVisibility(View.VISIBLE);
    } else {
      IncallActivity.getCallingStatusView(this.activity).setVisibility(View.GONE);
    }
    IncallActivity.updateCallInfo(this.activity);
    if (IncallActivity.getCallCount(this.activity) > 1) {}
  }
}
