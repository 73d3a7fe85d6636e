package unnamed;

import android.view.View;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * Dismisses the popup first, then starts a PSTN call using the remote number as the display name.
 */
public class IncallSendClickListener implements View.OnClickListener
{
  final IncallActivity activity;
  final String number;
  
  public IncallSendClickListener(IncallActivity paramIncallActivity, String paramString)
  {
    this.activity = paramIncallActivity;
    this.number = paramString;
  }
  
  @Override
  public void onClick(View paramView)
  {
    IncallActivity.getActionPopup(this.activity).dismiss();
    IncallActivity.getCallHelper(this.activity).startPstnCall(this.number, IncallActivity.getRemoteNumber(this.activity));
  }
}
