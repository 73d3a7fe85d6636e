/*
 * Dismisses the error dialog only. It does not change any state of the registration activity it
 * holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.BaseRegisterActivity2;

public class RegisterErrorDismissListener implements DialogInterface.OnClickListener {
    final BaseRegisterActivity2 activity;

    public RegisterErrorDismissListener(BaseRegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
