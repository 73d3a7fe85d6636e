/*
 * Touch handler for MorePopupMenu's content view that dismisses the popup when a finger lifts
 * above the top edge of the popmenu panel. It returns true, so it consumes every touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.R;

class MorePopupTouchListener implements View.OnTouchListener {
    final MorePopupMenu popup;

    MorePopupTouchListener(MorePopupMenu popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int top = popup.contentView.findViewById(R.id.popmenu).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {
                popup.dismiss();
            }
        }
        return true;
    }
}
