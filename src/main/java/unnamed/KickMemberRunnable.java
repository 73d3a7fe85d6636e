/*
 * Kicks one member out of the group on a background thread. It then passes the boolean result to
 * KickResultRunnable on the UI thread, which tells the user whether the removal worked.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class KickMemberRunnable implements Runnable {

    final IMGroupSettingActivity activity;
    final String memberId;

    public KickMemberRunnable(IMGroupSettingActivity activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void run() {
        final boolean b = IMGroupSettingActivity.getGroupInfo(activity).kickMember(memberId);
        activity.runOnUiThread(new KickResultRunnable(this, b));
    }

}
