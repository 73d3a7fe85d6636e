/*
 * Accept button for a call update: logs the choice, then calls IncallActivity.answerCallUpdate on
 * the handler's outer activity with true.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * The call update accept button listener
 */
public class SipCallUpdateAcceptListener implements View.OnClickListener {
    final IncallActivity.CallUpdateHandler owner;

    public SipCallUpdateAcceptListener(IncallActivity.CallUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        LogUtil.log(AppConstants.LOG_APP_TAG, "Call Update Accepted");
        IncallActivity.answerCallUpdate(owner.outer, true);
    }
}
