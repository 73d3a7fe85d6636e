/*
 * Reloads the member screen's data by calling the activity's loadData.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupMemMngActivity;

public class GroupMemRefreshRunnable implements Runnable {
	final IMGroupMemMngActivity activity;
	
	public GroupMemRefreshRunnable(IMGroupMemMngActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadData();
	}
}
