/*
 * Dismisses the share dialog when a touch is released above or below its panel. With the panel
 * spanning 400 to 900, a release at y 200 closes it and one at 600 does not. Every touch is
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {
		final ShareSender dialog;

		DialogTouchListener (ShareSender dialog) {
			this.dialog = dialog;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int height = dialog.panelLayout.getTop();
			int bottom = dialog.panelLayout.getBottom();
			int y = (int) event.getY();
			if(event.getAction() == MotionEvent.ACTION_UP){
				if(y < height ||y > bottom){
					dialog.dismiss();
				}
			}
			return true;
		}

}
