/*
 * Handles the sync-current option in the sync popup. It closes the popup, shows a progress dialog
 * with the current-conversation sync text, then calls the activity's leaveGroupAsync.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class GroupSyncCurrentClickListener implements View.OnClickListener {

    final IMGroupSettingActivity activity;

    public GroupSyncCurrentClickListener(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IMGroupSettingActivity.getSyncPopup(activity).dismiss();
        activity.showProgressDialog(R.string.sync_msg_for_current_now, false);
        activity.leaveGroupAsync();
    }

}
