/*
 * Hides the search task's progress dialog; any exception is printed, not thrown.
 */
package unnamed;

class ContactSearchDismissRunnable implements Runnable {
	final ContactSearchTask task;
	
	ContactSearchDismissRunnable(ContactSearchTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		try {
			task.activity.hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
