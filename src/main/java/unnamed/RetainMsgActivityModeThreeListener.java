/*
 * Click handler that closes the mode-three dialog, shows a wait progress dialog and starts a
 * DeleteMsgTask with the argument "3".
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.RetainMsgActivity;

public class RetainMsgActivityModeThreeListener implements View.OnClickListener {

    final RetainMsgActivity activity;

    public RetainMsgActivityModeThreeListener(RetainMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RetainMsgActivity.getModeThreeDialog(activity).dismiss();
        activity.showProgressDialog(R.string.wait, false);
        // "3" is also the mode value RetainMsgActivityUiUpdater checks for.
        activity.new DeleteMsgTask().execute(new String[]{"3"});
    }
}
