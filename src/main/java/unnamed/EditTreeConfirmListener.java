/*
 * Confirm button for a dialog that closes the dialog and then asks the edit-tree activity to
 * delete the branch.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class EditTreeConfirmListener implements DialogInterface.OnClickListener {

    final EnterpriseEditTreeActivity activity;

    public EditTreeConfirmListener(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The dialog is cancelled first, so it is gone before deleteBranch runs.
        arg0.cancel();
        activity.deleteBranch();
    }
}
