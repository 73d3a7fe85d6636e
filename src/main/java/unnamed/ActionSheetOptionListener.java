/*
 * Click handler that dials the stored number through the owner, using the owner's own context, and
 * then dismisses the action sheet it was built for.
 */
package unnamed;

import android.view.View;

class ActionSheetOptionListener implements View.OnClickListener {
    final CallDialogHelper owner;
    final String number;
    final ActionSheet dialog;

    ActionSheetOptionListener(CallDialogHelper owner, String number, ActionSheet dialog) {
        this.owner = owner;
        this.number = number;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialNumber(this.owner.context, this.number);
        this.dialog.dismiss();
    }
}
