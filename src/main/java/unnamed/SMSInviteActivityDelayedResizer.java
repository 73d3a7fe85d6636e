package unnamed;

import com.ralreno.oncon.activity.SMSInviteActivity;

/**
 * Second attempt, posted by SMSInviteActivityScrollResizer, to set its scroll view to two lines of
 * the contact layout.
 */
class SMSInviteActivityDelayedResizer implements Runnable {
    final SMSInviteActivityScrollResizer owner;

    SMSInviteActivityDelayedResizer(SMSInviteActivityScrollResizer resizer) {
        owner = resizer;
    }

    public void run() {
        int lth = SMSInviteActivity.getContactLayout(owner.activity).getLineHeight();
        // If the line height is still not positive, nothing is changed and no further retry is
        // made.
        if (lth > 0) {
            owner.layoutParams.height = lth * 2;
            owner.scrollView.setLayoutParams(owner.layoutParams);
        }
    }
}
