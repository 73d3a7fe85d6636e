/*
 * Reports the controls as idle once 2000 ms or more have passed since the last touch.
 */
package unnamed;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

public final class CallTimeoutRunnable implements Runnable
{
  @Override
  public void run()
  {
    if (System.currentTimeMillis() - IncallActivity.getLastTouchTime() >= 2000L) {
      IncallActivity.onControlsIdle();
    }
  }
}
