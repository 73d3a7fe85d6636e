/*
 * Dialog button handler that dismisses the dialog, logs the sync analytics event with the activity
 * as context, then calls BroadcastHelper.syncEnterpriseContacts with true.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity4;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity4SyncContactsListener implements DialogInterface.OnClickListener {

    final RegisterActivity4 activity;

    public RegisterActivity4SyncContactsListener(RegisterActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "oncon_register_syncentercontacts");
        BroadcastHelper.syncEnterpriseContacts(true);
    }
}
