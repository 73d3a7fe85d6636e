/*
 * Closes the share dialog when the back key reaches the view, and returns false so the key event
 * stays unconsumed for other handlers.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {
		final ShareSender dialog;

		DialogKeyListener (ShareSender dialog) {
			this.dialog = dialog;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				dialog.dismiss();
			break;
			}
			return false;
		}

}
