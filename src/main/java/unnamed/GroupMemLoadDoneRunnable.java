/*
 * After loading on the UI thread, hides the progress dialog, then refreshes the member list.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupMemMngActivity;

class GroupMemLoadDoneRunnable implements Runnable {
	final GroupMemLoadThread thread;
	
	GroupMemLoadDoneRunnable(GroupMemLoadThread thread){
		this.thread = thread;
	}
	
	@Override
	public void run() {
		thread.activity.hideProgressDialog();
		IMGroupMemMngActivity.refreshMembers(thread.activity);
	}
}
