/*
 * Sync button listener. With no enterprises loaded it does nothing; on Wi-Fi it calls
 * refreshAfterSync at once; otherwise it first asks for confirmation in a dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

public class ValidateListSyncListener implements View.OnClickListener {

    final EnterpriseValidateListActivity activity;

    public ValidateListSyncListener(EnterpriseValidateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty list leaves nothing to sync, so the click is ignored.
        if (activity.enterpriseList.size() <= 0) {
            return;
        }
        // Off Wi-Fi, the prompt's confirm button runs the same refreshAfterSync, and its cancel
        // button only closes the dialog.
        if (!ChatMessageUtils.isWifiConnected(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.memo))
                    .setMessage(activity.getString(R.string.enter_validate_synctip))
                    .setPositiveButton(activity.getString(R.string.confirm),
                            new ValidateListConfirmListener(this))
                    .setNegativeButton(activity.getString(R.string.cancel),
                            new ValidateListCancelListener(this)).show();
        } else {
            activity.refreshAfterSync();
        }
    }
}
