/*
 * Click handler that first dismisses the action popup, then starts a PSTN call to the stored
 * number with the remote number passed as the display name.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

public class IncallSendClickListener implements View.OnClickListener
{
  final IncallActivity activity;
  final String number;
  
  public IncallSendClickListener(IncallActivity activity, String number)
  {
    this.activity = activity;
    this.number = number;
  }
  
  @Override
  public void onClick(View view)
  {
    IncallActivity.getActionPopup(this.activity).dismiss();
    IncallActivity.getCallHelper(this.activity).startPstnCall(this.number, IncallActivity.getRemoteNumber(this.activity));
  }
}
