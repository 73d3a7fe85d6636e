package unnamed;

import android.view.View;

/**
 * Calls the number over the phone network instead, closing the sheet first.
 */
class GsmCallClickListener implements View.OnClickListener {
    final CallDialogHelper owner;
    final String number;
    final ActionSheet actionSheet;

    GsmCallClickListener(CallDialogHelper owner, String number, ActionSheet actionSheet) {
        this.owner = owner;
        this.number = number;
        this.actionSheet = actionSheet;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before dialing; the owner dials with its own context.
        actionSheet.dismiss();
        owner.dialNumber(owner.context, number);
    }
}
