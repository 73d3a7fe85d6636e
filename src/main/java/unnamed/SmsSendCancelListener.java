/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.mas.activity.SMSActivity;

public class SmsSendCancelListener implements DialogInterface.OnClickListener {
	
	final SMSActivity activity;
	
	public SmsSendCancelListener(SMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
