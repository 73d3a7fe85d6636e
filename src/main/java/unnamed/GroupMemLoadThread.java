/*
 * Loads owners, then members, for the activity, and always posts the load-done runnable to the UI
 * thread, even after a failure.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupMemMngActivity;

public class GroupMemLoadThread extends Thread {
	final IMGroupMemMngActivity activity;
	
	public GroupMemLoadThread(IMGroupMemMngActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			IMGroupMemMngActivity.loadOwnersStatic(activity);
			IMGroupMemMngActivity.loadMembersStatic(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new GroupMemLoadDoneRunnable(this));
	}
}
