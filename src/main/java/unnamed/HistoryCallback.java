package unnamed;

import android.content.Intent;

import com.ralreno.mas.activity.MsgHistoryActivity;
import com.ralreno.mas.activity.MsgHistroryListActivity;

/**
 * On status 0 opens the history list for the selected type; any other status does nothing.
 */
public class HistoryCallback implements SmsTaskRunner.Callback {

	final MsgHistoryActivity activity;

	public HistoryCallback(MsgHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SendResult result) {
		// getStatus is null when MessageApi.baseUrl is unset (the screen opened without "myapp_info"), and then nothing is opened.
		if ("0".equals(result.getStatus())) {
			Intent intent = new Intent(activity, MsgHistroryListActivity.class);
			intent.putExtra("msgType", MsgHistoryActivity.getSelectedType());
			activity.startActivity(intent);
		}
	}
}
