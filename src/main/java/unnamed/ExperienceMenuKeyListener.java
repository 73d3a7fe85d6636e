/*
 * Dismisses the experience menu popup on the back key and returns the event unconsumed. It is
 * reached because the popup's root view is made focusable.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class ExperienceMenuKeyListener implements View.OnKeyListener {
	final ExperienceMenuWindow popup;

	ExperienceMenuKeyListener(ExperienceMenuWindow popup) {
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
