/*
 * Runs the group's destroy call off the main thread and sends the boolean result to the settings
 * screen's UI handler, as code 4 on success or 5 on failure.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class DestroyGroupThread extends Thread {

    final IMGroupSettingActivity activity;

    public DestroyGroupThread(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (IMGroupSettingActivity.getGroupInfo(activity).destroy()) {
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(4);
        } else {
            IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(5);
        }
    }

}
