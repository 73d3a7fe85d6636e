package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.BaseRegisterActivity3;

/**
 * Dialog click listener that only dismisses the dialog.
 */
public class AdditionalInfoDismissListener implements DialogInterface.OnClickListener {
    /**
     * The activity.
     */
    final BaseRegisterActivity3 activity;

    /**
     * Creates a click listener for a specified activity.
     *
     * @param activity The activity.
     */
    public AdditionalInfoDismissListener(BaseRegisterActivity3 activity) {
        this.activity = activity;
    }

    /**
     * Dismisses the dialog.
     *
     * @param dialog The dialog.
     * @param which  Useless.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the activity is left as it is and nothing else happens on this
        // path.
        dialog.dismiss();
    }
}
