/*
 * Dialog button listener that only dismisses its dialog. The registration activity it holds is
 * never used here.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.BaseRegisterActivity2;

public class RegisterDismissListener implements DialogInterface.OnClickListener {
    final BaseRegisterActivity2 activity;

    public RegisterDismissListener(BaseRegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
