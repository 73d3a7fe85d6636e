/*
 * Dialog button handler that dismisses the dialog, records the cancel-sync analytics event and
 * then calls RegisterActivity4.proceed without starting any contact sync.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity4;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity4CancelSyncListener implements DialogInterface.OnClickListener {

    final RegisterActivity4 activity;

    public RegisterActivity4CancelSyncListener(RegisterActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity,
                "oncon_register_cancel_syncentercontacts");
        // Called after dismiss, so the next step starts with the dialog closed.
        RegisterActivity4.proceed(activity);
    }
}
