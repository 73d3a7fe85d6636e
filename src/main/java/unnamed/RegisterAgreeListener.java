package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.BaseRegisterActivity2;

/**
 * Dialog click listener.
 */
public class RegisterAgreeListener implements DialogInterface.OnClickListener {
    /**
     * The activity.
     */
    final BaseRegisterActivity2 activity;

    /**
     * Creates a dialog listener for a specified activity.
     *
     * @param activity The activity.
     */
    public RegisterAgreeListener(BaseRegisterActivity2 activity) {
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
        // Agreeing turns auto-login on. The flags are set before login starts, and this is the
        // only difference from the decline listener.
        activity.autoLogin = true;
        activity.syncEnabled = true;
        BaseRegisterActivity2.startLoginFor(activity);
    }
}
