/*
 * On click, takes the call's remote number from the activity, converts it with
 * StringUtils2.toMobileNumber, and opens SMSInviteActivity with the result in the "mobile" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * The invite SMS button listener
 */
public class IncallSmsInviteListener implements View.OnClickListener {
    final IncallActivity activity;

    public IncallSmsInviteListener(IncallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String mobile = StringUtils2.toMobileNumber(IncallActivity.getRemoteNumber(activity));

        Intent intent = new Intent(activity, SMSInviteActivity.class);
        // This key must match the one the receiving activity reads.
        intent.putExtra("mobile", mobile);

        activity.startActivity(intent);
    }
}
