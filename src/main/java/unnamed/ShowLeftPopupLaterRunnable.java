/*
 * Shows the owner's active popup on the window of the title bar's left view, with gravity value 81
 * and no offset. Any exception is printed and not rethrown.
 */
package unnamed;

import android.view.View;

import android.app.Activity;

import com.ralreno.oncon.R;

class ShowLeftPopupLaterRunnable implements Runnable {
    final CallDialogHelper owner;

    ShowLeftPopupLaterRunnable(CallDialogHelper owner) {
        this.owner =owner;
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
