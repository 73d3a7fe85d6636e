package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.ralreno.oncon.R;

/**
 * Shows the sheet CallDialogHelper has just built at the bottom of the screen.
 */
class ShowNoNetworkSheetRunnable implements Runnable {
    final CallDialogHelper owner;

    ShowNoNetworkSheetRunnable(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.activeDialog.showAtLocation((View) ((Activity) owner.context)
                    .findViewById(R.id.common_title_TV_left),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
