/*
 * Leaves the group on a background thread and sends the boolean result to the settings screen's UI
 * handler, as code 4 on success or 5 on failure.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class LeaveGroupThread extends Thread {

    final IMGroupSettingActivity activity;

    public LeaveGroupThread(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (IMGroupSettingActivity.getGroupInfo(activity).leave()) {
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(4);
        } else {
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(5);
        }
    }

}
