/*
 * Sizes the scroll view around the contact layout to twice the layout's line height. If that
 * height is not yet positive, it retries once, 200 ms later, through
 * SMSInviteActivityDelayedResizer.
 */
package unnamed;

import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralreno.oncon.activity.SMSInviteActivity;

public class SMSInviteActivityScrollResizer implements Runnable {

    final SMSInviteActivity activity;
    final RelativeLayout.LayoutParams layoutParams;
    final ScrollView scrollView;

    public SMSInviteActivityScrollResizer(SMSInviteActivity activity, RelativeLayout.LayoutParams layoutParams, ScrollView scrollView) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.scrollView = scrollView;
    }

    public void run() {
        int lt = SMSInviteActivity.getContactLayout(activity).getLineHeight();
        if (lt > 0) {
            // A line height of 30 gives a height of 60.
            layoutParams.height = lt * 2;
            scrollView.setLayoutParams(layoutParams);
        } else {
            // line height not known yet; try again once layout has happened
            new Handler().postDelayed(new SMSInviteActivityDelayedResizer(this), 200L);
        }
    }
}
