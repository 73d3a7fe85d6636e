/*
 * Click handler that closes RetainMsgActivity's clear dialog, shows the clearing progress dialog
 * and starts a DeleteMsgTask.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.RetainMsgActivity;

public class RetainMsgActivityClearListener implements View.OnClickListener {

    final RetainMsgActivity activity;

    public RetainMsgActivityClearListener(RetainMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RetainMsgActivity.getClearDialog(activity).dismiss();
        activity.showProgressDialog(R.string.clear_msg_record_ing, false);
        // The empty argument matches neither "1" nor "3", the values the two mode listeners pass.
        activity.new DeleteMsgTask().execute(new String[]{""});
    }
}
