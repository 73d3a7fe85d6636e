/*
 * Dialog button handler that dismisses the activity's cleanDialog, whichever button index is
 * passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMListActivity;

public class IMListDismissListener implements DialogInterface.OnClickListener {

    final IMListActivity activity;

    public IMListDismissListener(IMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.cleanDialog.dismiss();
    }
}
