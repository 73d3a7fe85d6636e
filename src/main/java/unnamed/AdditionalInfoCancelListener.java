package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.BaseRegisterActivity3;
import com.umeng.analytics.MobclickAgent;

/**
 * Dialog click listener that cancels the additional info step.
 */
public class AdditionalInfoCancelListener implements DialogInterface.OnClickListener {
    /**
     * The activity.
     */
    final BaseRegisterActivity3 activity;

    /**
     * Creates a listener for a specified activity.
     *
     * @param activity The activity.
     */
    public AdditionalInfoCancelListener(BaseRegisterActivity3 activity) {
        this.activity = activity;
    }

    /**
     * Dismisses the dialog and finishes the activity.
     *
     * @param dialog The dialog.
     * @param which  Useless.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog, records the cancel event, then finishes the activity, so the
        // additional info step is left unsaved.
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "oncon_register_cancel_additionalinfo");
        activity.finish();
    }
}
