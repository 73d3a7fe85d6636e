/*
 * Dialog button listener that only dismisses its dialog. The login activity it holds is not used
 * here.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.BaseLoginActivity;

public class LoginDismissListener implements DialogInterface.OnClickListener {
    final BaseLoginActivity activity;

    public LoginDismissListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
