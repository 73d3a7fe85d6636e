/*
 * Runnable that shows the clear-message-list finished toast through the task's activity, catching
 * and printing any exception so that run never throws.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public class ClearMessageListEndTask implements Runnable {

	public ClearMessageListEndTask(PersonalContactSettingActivity.ClearMessagesTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		try {
			task.activity.toastToMessage(R.string.clear_msg_list_end);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final PersonalContactSettingActivity.ClearMessagesTask task;
}
