/*
 * Click handler that starts a video conference through the owner for the stored number and display
 * name, then dismisses the owner's active popup.
 */
package unnamed;

import android.view.View;

class ShowActionDialogListener implements View.OnClickListener {
    final CallDialogHelper owner;
    final String number;
    final String displayName;

    ShowActionDialogListener(CallDialogHelper owner, String number, String displayName) {
        this.owner =owner;
        this.number = number;
        this.displayName = displayName;
    }

    @Override
    public void onClick(View view) {
        this.owner.startVideoConference(this.number, this.displayName);
        this.owner.activeDialog.dismiss();
    }
}
