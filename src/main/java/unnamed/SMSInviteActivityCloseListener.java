package unnamed;

import com.ralreno.oncon.activity.SMSInviteActivity;

/**
 * Send callback that, on success, empties the SMS editor and closes the activity; on failure the
 * screen and text stay as they are.
 */
public class SMSInviteActivityCloseListener implements SmsSender.SendCallback {

    final SMSInviteActivity activity;

    public SMSInviteActivityCloseListener(SMSInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            SMSInviteActivity.getSmsEdit(activity).setText("");
            activity.finish();
        }
    }
}
