/*
 * Opens the owner's active popup at gravity value 81 with no offset, anchored via the left title
 * view. Exceptions are printed, not propagated.
 */
package unnamed;

import android.view.View;

import android.app.Activity;

import com.ralreno.oncon.R;

class ShowTitlePopupRunnable implements Runnable {
    final CallDialogHelper owner;

    ShowTitlePopupRunnable(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.activeDialog.showAtLocation((View) ((Activity) this.owner.context).findViewById(R.id.common_title_TV_left), 81, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
