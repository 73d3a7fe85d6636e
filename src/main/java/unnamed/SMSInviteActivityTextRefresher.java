package unnamed;

import com.ralreno.oncon.activity.SMSInviteActivity;

/**
 * Runs on the UI thread to copy the SMS content stored on the activity into its editor.
 */
class SMSInviteActivityTextRefresher implements Runnable {
    final SMSInviteActivityResultCallback owner;

    SMSInviteActivityTextRefresher(SMSInviteActivityResultCallback callback) {
        owner = callback;
    }

    public void run() {
        SMSInviteActivity.getSmsEdit(owner.activity).setText(SMSInviteActivity.getSmsContent(owner.activity));
    }
}
