/*
 * Touch handler for TopCenterPopup's content view that dismisses the popup on any touch event and
 * returns true to consume it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.R;

class TopCenterTouchListener implements View.OnTouchListener {
    final TopCenterPopup popup;

    TopCenterTouchListener(TopCenterPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int bottom = this.popup.contentView.findViewById(R.id.pop_layout).getBottom();
        int top = this.popup.contentView.findViewById(R.id.pop_layout).getTop();

        int y = (int) event.getY();
        // Dismissal does not depend on where the touch lands.
        popup.dismiss();
        return true;
    }
}
