/*
 * Dialog button handler holding the uninstalled-members activity. Pressing the button only
 * dismisses the dialog it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.UnInstalledClientMemListActivity;

	public class UninstalledDismissListener implements DialogInterface.OnClickListener {
		
		final UnInstalledClientMemListActivity activity;
		
		public UninstalledDismissListener(UnInstalledClientMemListActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
