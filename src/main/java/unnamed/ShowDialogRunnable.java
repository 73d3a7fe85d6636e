/*
 * UI-thread task that shows the owner's current action sheet at the bottom centre, anchored on the
 * view with id common_title_TV_left; any error is printed, not rethrown.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.ralreno.oncon.R;

class ShowDialogRunnable implements Runnable {

		final CallDialogHelper owner;
		ShowDialogRunnable(CallDialogHelper owner){
			this.owner = owner;
		}
		@Override
		public void run() {
			try {
					owner.activeDialog.showAtLocation((View) ((Activity)owner.context)
						.findViewById(R.id.common_title_TV_left),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} catch (Exception event) {
				event.printStackTrace();
			}
		}
	}
