/*
 * Background thread that empties the application's shared cache and then asks BroadcastHelper to
 * clear its cache, in that order, away from the UI thread.
 */
package unnamed;

import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.application.MyApplication;

public class CacheClearThread extends Thread {
    final FragmentBaseActivity activity;
    public CacheClearThread(FragmentBaseActivity fragmentBaseActivity) {
        this.activity = fragmentBaseActivity;
    }

    @Override
    public void run() {
        MyApplication.getInstance().cache.clear();
        BroadcastHelper.clearCache();
    }
}
