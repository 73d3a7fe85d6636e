package unnamed;

import com.ralreno.oncon.activity.SettingActivity;

/**
 * Posts SettingActivityCloudLabelUpdater to the UI thread, so it can be run from any thread and
 * the label still changes on the UI thread.
 */
public class SettingActivityCloudRunner implements Runnable {

    final SettingActivity activity;

    public SettingActivityCloudRunner(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SettingActivityCloudLabelUpdater(this));
    }
}
