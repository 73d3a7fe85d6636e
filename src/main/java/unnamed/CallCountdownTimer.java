/*
 * Countdown that acts only at the end: when time runs out, it clears the activity's counting-down
 * flag, and it ignores ticks.
 */
package unnamed;

import android.os.CountDownTimer;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

public class CallCountdownTimer extends CountDownTimer
{
  final IncallActivity activity;
  
  public CallCountdownTimer(IncallActivity activity, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }
  
  @Override
  public void onFinish()
  {
    IncallActivity.setCountingDown(this.activity, false);
  }
  
  @Override
  public void onTick(long millisUntilFinished) {}
}
