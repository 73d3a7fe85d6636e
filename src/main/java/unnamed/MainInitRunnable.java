/*
 * Runnable that calls FragmentMainActivity.reloadTabs on its activity on whichever thread executes
 * it.
 */
package unnamed;

import com.ralreno.oncon.activity.FragmentMainActivity;

public class MainInitRunnable implements Runnable {
    final FragmentMainActivity activity;

    public MainInitRunnable(FragmentMainActivity fragmentMainActivity) {
        this.activity = fragmentMainActivity;
    }

    @Override
    public void run() {
        FragmentMainActivity.reloadTabs(activity);
    }
}
