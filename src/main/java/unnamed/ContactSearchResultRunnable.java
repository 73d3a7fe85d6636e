/*
 * After results are stored, refreshes the result list and marks the activity as searching. It
 * shows a no-data toast when the stored result list is empty; any exception is printed.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;

class ContactSearchResultRunnable implements Runnable {
	final ContactSearchTask task;
	
	ContactSearchResultRunnable(ContactSearchTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		try {
			ContactSearchActivity.getSearchAdapter(task.activity).notifyDataSetChanged();
			ContactSearchActivity.setSearching(task.activity, true);
			if (ContactSearchActivity.getResults(task.activity).size() <= 0){
				task.activity.toastToMessage(R.string.no_search_data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
