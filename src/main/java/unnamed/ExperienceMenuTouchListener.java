/*
 * Closes the experience menu when a touch is released. Together the two checks dismiss for any y
 * other than exactly the top of the menu_LL layout, and every touch is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.R;

class ExperienceMenuTouchListener implements View.OnTouchListener {
	final ExperienceMenuWindow popup;

	ExperienceMenuTouchListener(ExperienceMenuWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.rootView.findViewById(R.id.menu_LL).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y > height) {
				popup.dismiss();
			}
			if (y < height) {
				popup.dismiss();
			}
		}
		return true;
	}

}
