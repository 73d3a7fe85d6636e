/*
 * Dialog button handler that shows the activity's progress dialog with the wait text, then starts
 * a new ClearCacheTask with the argument "3". IMListHideProgressTask hides such a dialog through
 * the task's activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMListActivity;

public class IMListSyncClickListener implements DialogInterface.OnClickListener {

    final IMListActivity activity;

    public IMListSyncClickListener(IMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.showProgressDialog(R.string.wait, false);
        activity.new ClearCacheTask().execute("3");
    }
}
