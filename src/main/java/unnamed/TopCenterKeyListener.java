/*
 * Key handler that dismisses the TopCenterPopup on the back key. It returns false, so the event
 * still reaches other handlers.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class TopCenterKeyListener implements View.OnKeyListener {
    final TopCenterPopup popup;

    TopCenterKeyListener(TopCenterPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                popup.dismiss();
                break;
        }
        return false;
    }
}
