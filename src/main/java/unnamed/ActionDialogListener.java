/*
 * Click handler that starts a PSTN call to the stored number under the stored display name through
 * the owner, then dismisses the owner's active dialog.
 */
package unnamed;

import android.view.View;

class ActionDialogListener implements View.OnClickListener {
    final CallDialogHelper owner;
    final String number;
    final String displayName;

    ActionDialogListener(CallDialogHelper owner, String number, String displayName) {
        this.owner = owner;
        this.number = number;
        this.displayName = displayName;
    }

    @Override
    public void onClick(View view) {
        this.owner.startPstnCall(this.number, this.displayName);
        this.owner.activeDialog.dismiss();
    }
}
