/*
 * Hides the progress dialog of the activity that owns a ClearCacheTask. Any exception thrown while
 * hiding it is printed and swallowed.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMListActivity;

public class IMListHideProgressTask implements Runnable {

    final IMListActivity.ClearCacheTask owner;

    public IMListHideProgressTask(IMListActivity.ClearCacheTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.activity.hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
