/*
 * Confirms an SMS invite. It joins the activity's invitee numbers into one comma-separated string
 * and opens the SMS invite screen with that string as the "mobile" extra, then dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

import java.util.ArrayList;

public class InviteSmsClickListener implements DialogInterface.OnClickListener {

    final IMGroupSettingActivity activity;

    public InviteSmsClickListener(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuffer sbNum = new StringBuffer();
        for (String wlan : (ArrayList<String>) IMGroupSettingActivity.getInvitees(activity)) {
            // A comma goes only between entries, so ["a","b"] becomes "a,b" and an empty list
            // gives "".
            if (sbNum.length() > 0) {
                sbNum.append(",");
            }
            sbNum.append(wlan);
        }
        Intent intent = new Intent(activity, SMSInviteActivity.class);
        intent.putExtra("mobile", sbNum.toString());
        activity.startActivity(intent);
        dialog.dismiss();
    }

}
