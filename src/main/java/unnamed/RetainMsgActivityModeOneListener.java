/*
 * Click handler that closes the mode-one dialog, shows a wait progress dialog and starts a
 * DeleteMsgTask with the argument "1".
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.RetainMsgActivity;

public class RetainMsgActivityModeOneListener implements View.OnClickListener {

    final RetainMsgActivity activity;

    public RetainMsgActivityModeOneListener(RetainMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RetainMsgActivity.getModeOneDialog(activity).dismiss();
        activity.showProgressDialog(R.string.wait, false);
        // "1" is also the mode value RetainMsgActivityUiUpdater checks for.
        activity.new DeleteMsgTask().execute(new String[]{"1"});
    }
}
