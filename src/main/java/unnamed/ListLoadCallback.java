/*
 * Handles the result of a history-list load. It makes the footer tips clickable and, when the
 * status is "0", sends empty message 0 to the list screen's handler.
 */
package unnamed;

import com.ralreno.mas.activity.MsgHistroryListActivity;

public class ListLoadCallback implements SmsTaskRunner.Callback {

	final MsgHistroryListActivity activity;

	public ListLoadCallback(MsgHistroryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SendResult result) {
		// This runs before the status check, so the footer is clickable whatever the outcome.
		MsgHistroryListActivity.getFooterTips(activity).setClickable(true);
		if (result.getStatus().equals("0")) {
			MsgHistroryListActivity.getHandler(activity).sendEmptyMessage(0);
		}
	}
}
