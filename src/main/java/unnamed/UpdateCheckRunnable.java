/*
 * Runnable that asks the UpdateChecker singleton to run checkUpdate with argument 1 on whichever
 * thread executes it.
 */
package unnamed;

import com.ralreno.oncon.activity.FragmentMainActivity;

public class UpdateCheckRunnable implements Runnable {
    final FragmentMainActivity activity;

    public UpdateCheckRunnable(FragmentMainActivity fragmentMainActivity) {
        this.activity = fragmentMainActivity;
    }

    @Override
    public void run() {
        UpdateChecker.getInstance().checkUpdate(1);
    }
}
