/*
 * Turns a send result into a message for the dialog's handler, only while the dialog has a
 * callback set. Status "0" posts what=1 and status "1" posts what=2.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

class RegisterCallback implements SmsTaskRunner.Callback {

	final SmsSendDialog owner;

	RegisterCallback(SmsSendDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(SendResult result) {
		try {
			if (owner.getCallback() != null) {
				if ("0".equals(result.getStatus())) {
					Message msg = new Message();
					msg.what = 1;
					owner.handler.sendMessage(msg);
				}
				if ("1".equals(result.getStatus())) {
					Message msg = new Message();
					// No obj is attached, so ResultHandler shows its generic fail text in the
					// failure dialog.
					msg.what = 2;
					owner.handler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

}
