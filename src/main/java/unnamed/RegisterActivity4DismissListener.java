/*
 * Dialog button handler for RegisterActivity4 whose click only dismisses the dialog it belongs to;
 * any further step is left to other handlers.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity4;

public class RegisterActivity4DismissListener implements DialogInterface.OnClickListener {

    final RegisterActivity4 activity;

    public RegisterActivity4DismissListener(RegisterActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
