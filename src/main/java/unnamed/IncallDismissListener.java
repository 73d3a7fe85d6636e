/*
 * Forwards a popup window's dismissal to IncallActivity.onPopupDismissed, passing the activity
 * this listener was built with.
 */
package unnamed;

import android.widget.PopupWindow;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * Popup window dismiss listener
 */
public class IncallDismissListener implements PopupWindow.OnDismissListener {
    final IncallActivity activity;

    public IncallDismissListener(IncallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        IncallActivity.onPopupDismissed(activity);
    }
}
