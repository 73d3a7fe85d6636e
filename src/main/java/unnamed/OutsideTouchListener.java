/*
 * Touch listener that dismisses the collection popup when a finger lifts above the top edge of the
 * popmenu view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.R;

class OutsideTouchListener implements View.OnTouchListener {
	
	final CollectionPopupMenu clpMenu;
	
	OutsideTouchListener(CollectionPopupMenu popupMenu) {
		clpMenu = popupMenu;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int height = clpMenu.menuView.findViewById(R.id.popmenu).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				clpMenu.dismiss();
			}
		}
		// Returns true in every case, consuming all touches.
		return true;
	}

}
