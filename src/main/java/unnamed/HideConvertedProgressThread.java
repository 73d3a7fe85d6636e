/*
 * Passed to runOnUiThread as a plain Runnable, so run hides the wait dialog on the UI thread,
 * reaching the context through two parents.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

class HideConvertedProgressThread extends Thread
{
  final ConnectConvertedCallThread parentThread;
  
  HideConvertedProgressThread(ConnectConvertedCallThread parentThread)
  {
    this.parentThread = parentThread;
  }
  
  @Override
  public void run()
  {
    ((BaseActivity)this.parentThread.parentThread.owner.context).hideProgressDialog();
  }
}
