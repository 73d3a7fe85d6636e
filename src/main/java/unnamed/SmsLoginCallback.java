/*
 * Maps a send result to the dialog's handler as RegisterCallback does. A "1" status also carries
 * the result's error text as obj, which ResultHandler shows in its failure dialog.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

class SmsLoginCallback implements SmsTaskRunner.Callback {

	final SmsSendDialog owner;

	SmsLoginCallback(SmsSendDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(SendResult result) {
		try {
			// Nothing is posted when the dialog has no callback set.
			if (owner.getCallback() != null) {
				if ("0".equals(result.getStatus())) {
					Message msg = new Message();
					msg.what = 1;
					owner.handler.sendMessage(msg);
				} else if ("1".equals(result.getStatus())) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = result.getErrorMsg();
					owner.handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}

}
