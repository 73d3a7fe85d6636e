/*
 * Runnable that toasts the clear-record finished text through the task's activity, catching and
 * printing any exception so that run never throws.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public class ClearRecordEndTask implements Runnable {

	public ClearRecordEndTask(PersonalContactSettingActivity.ClearFilesTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		try {
			task.activity.toastToMessage(R.string.clear_msg_record_end);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final PersonalContactSettingActivity.ClearFilesTask task;
}
