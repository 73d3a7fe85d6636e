/*
 * Handles the sync-all option in the sync popup. It closes the popup, shows a progress dialog with
 * the sync-all text, then calls the activity's disbandGroupAsync.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class GroupSyncAllClickListener implements View.OnClickListener {

    final IMGroupSettingActivity activity;

    public GroupSyncAllClickListener(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IMGroupSettingActivity.getSyncPopup(activity).dismiss();
        activity.showProgressDialog(R.string.sync_msg_for_all_now, false);
        activity.disbandGroupAsync();
    }

}
