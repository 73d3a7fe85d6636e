package unnamed;

import android.os.CountDownTimer;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * Only onFinish matters: it clears the activity's counting-down flag. Ticks are ignored.
 */
public class CallCountdownTimer extends CountDownTimer
{
  final IncallActivity activity;
  
  public CallCountdownTimer(IncallActivity paramIncallActivity, long paramLong1, long paramLong2)
  {
    super(paramLong1, paramLong2);
    this.activity = paramIncallActivity;
  }
  
  @Override
  public void onFinish()
  {
    IncallActivity.setCountingDown(this.activity, false);
  }
  
  @Override
  public void onTick(long paramLong) {}
}
