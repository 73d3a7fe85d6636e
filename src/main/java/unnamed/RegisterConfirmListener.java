/*
 * Dismisses the dialog, records the register analytics event and sets autoLogin false and
 * syncEnabled true. The flags are set before startLoginFor is called for the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.BaseRegisterActivity2;
import com.umeng.analytics.MobclickAgent;

public class RegisterConfirmListener implements DialogInterface.OnClickListener {

    final BaseRegisterActivity2 activity;

    public RegisterConfirmListener(BaseRegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "oncon_register_regist");
        activity.autoLogin = false;
        activity.syncEnabled = true;
        BaseRegisterActivity2.startLoginFor(activity);
    }
}
