/*
 * Retry button for the registration task. It dismisses the dialog and calls startRegister on the
 * activity to repeat the registration attempt.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidateRetryListener implements DialogInterface.OnClickListener {

    final EnterpriseValidateActivity.RegisterTask owner;

    public ValidateRetryListener(EnterpriseValidateActivity.RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        owner.activity.startRegister();

    }
}
