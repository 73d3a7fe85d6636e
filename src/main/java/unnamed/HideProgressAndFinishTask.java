/*
 * Runs on the UI thread after a record is returned: hides the progress dialog, then finishes the
 * activity.
 */
package unnamed;

class HideProgressAndFinishTask implements Runnable {

	HideProgressAndFinishTask(ReturnRecordTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.activity.hideProgressDialog();
		task.activity.finish();
	}

	final ReturnRecordTask task;
}
