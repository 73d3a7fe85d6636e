/*
 * Dismisses the owning popup when a touch lifts above the top edge of pop_layout, and returns true
 * so that every touch on the content view is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.R;

class PopupTouchDismissListener implements View.OnTouchListener {
    
    final BucketPopupWindow owner;

    PopupTouchDismissListener(BucketPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = this.owner.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
            this.owner.dismiss();
        }

        return true;
    }
}
