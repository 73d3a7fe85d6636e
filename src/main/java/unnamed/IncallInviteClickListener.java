/*
 * Click handler that pulls the number out of the call's remote number with
 * StringUtils2.extractNumber, dials it through the activity's call helper, then dismisses the
 * action popup.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

public class IncallInviteClickListener implements View.OnClickListener
{
  final IncallActivity activity;
  
  public IncallInviteClickListener(IncallActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    String str = StringUtils2.extractNumber(IncallActivity.getRemoteNumber(this.activity));
    IncallActivity.getCallHelper(this.activity).dialNumber(this.activity, str);
    IncallActivity.getActionPopup(this.activity).dismiss();
  }
}
