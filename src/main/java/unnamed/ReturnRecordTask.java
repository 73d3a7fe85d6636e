/*
 * Hands the recorded file path back through GetRecord, then posts HideProgressAndFinishTask to
 * finish on the UI thread.
 */
package unnamed;

import com.ralreno.core.util.js.GetRecord;
import com.ralreno.oncon.activity.RecordByJSActivity;

public class ReturnRecordTask implements Runnable {
	
	public ReturnRecordTask(RecordByJSActivity activity, String recordPath) {
		this.activity = activity;
		this.recordPath = recordPath;
	}

	@Override
	public void run() {
		GetRecord.getInstance(activity, null).returnRecord(recordPath);
		// The dialog and finish work goes through runOnUiThread because run may execute off the
		// main thread.
		activity.runOnUiThread(new HideProgressAndFinishTask(this));
	}

	final RecordByJSActivity activity;
	final String recordPath;
}
