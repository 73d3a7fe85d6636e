package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.BaseRegisterActivity2;
import com.umeng.analytics.MobclickAgent;

/**
 * Dialog click listener.
 */
public class RegisterCancelListener implements DialogInterface.OnClickListener {
    /**
     * The activity.
     */
    final BaseRegisterActivity2 activity;

    /**
     * Creates a dialog listener for a specified activity.
     *
     * @param activity The activity.
     */
    public RegisterCancelListener(BaseRegisterActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Click listener for the dialog.
     *
     * @param dialog The specified dialog.
     * @param which  The button position.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Closes the dialog, records the cancel event, then finishes the activity; no login is
        // started on this path.
        MobclickAgent.onEvent(activity, "oncon_register_cancel_regist");
        activity.finish();
    }
}
