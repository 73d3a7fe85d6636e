/*
 * Displays the owner's active popup against the left title view at gravity value 81 with zero
 * offsets. Any thrown exception is printed and swallowed.
 */
package unnamed;

import android.view.View;

import android.app.Activity;

import com.ralreno.oncon.R;

class ShowLeftPopupRunnable implements Runnable {
    final CallDialogHelper owner;

    ShowLeftPopupRunnable(CallDialogHelper owner) {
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
