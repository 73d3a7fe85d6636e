/*
 * Dialog button for the registration task that only dismisses the dialog, leaving the validation
 * activity and its entered data as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidateDismissListener implements DialogInterface.OnClickListener {

    final EnterpriseValidateActivity.RegisterTask owner;


    public ValidateDismissListener(EnterpriseValidateActivity.RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
