/*
 * Click handler that opens the SMS invite screen with the stored number in the "mobile" extra,
 * then dismisses the owner's active popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.SMSInviteActivity;

class SmsInviteClickListener implements View.OnClickListener {
    final CallDialogHelper owner;
    final String mobile;

    SmsInviteClickListener(CallDialogHelper owner, String mobile) {
        this.owner = owner;
        this.mobile = mobile;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.context, SMSInviteActivity.class);
        intent.putExtra("mobile", this.mobile);
        this.owner.context.startActivity(intent);
        this.owner.activeDialog.dismiss();
    }
}
