/*
 * Deny button for a call update: logs the choice, then calls IncallActivity.answerCallUpdate on
 * the handler's outer activity with false.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * The call update deny button listener
 */
public class SipCallUpdateDenyListener implements View.OnClickListener {
    final IncallActivity.CallUpdateHandler owner;

    public SipCallUpdateDenyListener(IncallActivity.CallUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        LogUtil.log(AppConstants.LOG_APP_TAG, "Call Update Denied");
        IncallActivity.answerCallUpdate(owner.outer, false);
    }
}
