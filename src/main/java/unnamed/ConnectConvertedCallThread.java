/*
 * Worker thread that places the outgoing call for a prepared address, with the call flag set to
 * true, and logs any failure. In every case it posts the wait-dialog hide back to the UI thread.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

class ConnectConvertedCallThread extends Thread
{
  final DialConvertedThread parentThread;
  final AddressText addressText;
  
  ConnectConvertedCallThread(DialConvertedThread parentThread, AddressText addressText)
  {
    this.parentThread = parentThread;
    this.addressText = addressText;
  }
  
  @Override
  public void run()
  {
    // The returns inside try and catch still run the finally block, so the hide is posted on both
    // success and failure.
    try
    {
      LinphoneManager.getInstance().newOutgoingCall(this.addressText, true);
      return;
    } 
    catch (Exception e)
    {
      Log.e("com.ralreno.rhtx", e.getMessage(), e);
      return;
    }
    finally
    {
      ((BaseActivity)this.parentThread.owner.context).runOnUiThread(new HideConvertedProgressThread(this));
    }
  }
}
