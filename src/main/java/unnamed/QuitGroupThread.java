/*
 * Leaves the group off the main thread through the group info's leave call and sends code 4 on
 * success or 5 on failure to the settings screen's UI handler.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class QuitGroupThread extends Thread {

    final IMGroupSettingActivity activity;

    public QuitGroupThread(IMGroupSettingActivity activity) {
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
