/*
 * Holds the activity and the selected menu item. On run it posts IMListContextMenuRunnable to the
 * activity's UI thread, so it may itself be run from any thread.
 */
package unnamed;

import android.view.MenuItem;

import com.ralreno.oncon.app.im.ui.IMListActivity;

public class IMListContextMenuTask implements Runnable {

    final IMListActivity activity;
    final MenuItem item;

    public IMListContextMenuTask(IMListActivity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new IMListContextMenuRunnable(this));
    }
}
