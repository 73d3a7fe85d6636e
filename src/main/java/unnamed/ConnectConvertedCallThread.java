package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

/**
 * Places the call with true. Both returns still run the finally block, so the dialog is hidden on
 * success and on failure.
 */
class ConnectConvertedCallThread extends Thread
{
  final DialConvertedThread parentThread;
  final AddressText addressText;
  
  ConnectConvertedCallThread(DialConvertedThread paramDialConvertedThread, AddressText paramAddressText)
  {
    this.parentThread = paramDialConvertedThread;
    this.addressText = paramAddressText;
  }
  
  @Override
  public void run()
  {
    try
    {
      LinphoneManager.getInstance().newOutgoingCall(this.addressText, true);
      return;
    } 
    catch (Exception localException)
    {
      Log.e("com.ralreno.rhtx", localException.getMessage(), localException);
      return;
    }
    finally
    {
      ((BaseActivity)this.parentThread.owner.context).runOnUiThread(new HideConvertedProgressThread(this));
    }
  }
}
