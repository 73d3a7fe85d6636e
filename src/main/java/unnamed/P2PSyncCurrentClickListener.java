/*
 * Sync menu item handler that closes the menu, shows a progress dialog with the sync-current text,
 * and calls syncMessages on the settings activity.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMP2PSettingActivity;

public class P2PSyncCurrentClickListener implements View.OnClickListener {
    final IMP2PSettingActivity activity;

    public P2PSyncCurrentClickListener(IMP2PSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IMP2PSettingActivity.getSyncMenu(activity).dismiss();
        activity.showProgressDialog(R.string.sync_msg_for_current_now, false);
        activity.syncMessages();
    }
}
