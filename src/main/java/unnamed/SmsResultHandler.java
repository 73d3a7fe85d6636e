/*
 * Turns the result codes posted by SmsSendTask into feedback for its SmsSender: 1 means sent, 3
 * means failed and 4 means the SMS permission is missing. Each case shows a toast, closes the
 * progress dialog if it is showing and reports success or failure to the sender's callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;

/**
 * Built without a looper argument, it runs on the looper of the thread that constructs the
 * SmsSender, so the dialog and callback are touched there rather than on the sending thread.
 */
class SmsResultHandler extends Handler {
	final SmsSender sender;

	SmsResultHandler(SmsSender sender) {
		this.sender = sender;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			ToastHelper
					.makeText(sender.context,
							sender.context.getString(R.string.send_sms_success), 17,
							0, 0, 0).show();

			if (sender.progressDialog != null
					&& sender.progressDialog.isShowing()) {
				sender.progressDialog.dismiss();
			}

			if (sender.callback != null) {
				sender.callback.onResult(true);
			}
			break;
		case 3:
			ToastHelper
					.makeText(sender.context,
							sender.context.getString(R.string.send_sms_fail), 17,
							0, 0, 0).show();

			if (sender.progressDialog != null
					&& sender.progressDialog.isShowing()) {
				sender.progressDialog.dismiss();
			}

			if (sender.callback != null) {
				sender.callback.onResult(false);
			}
			break;
		case 4:
			ToastHelper.makeText(
					sender.context,
					sender.context.getString(R.string.no_right_sendsms),
					17, 0, 0, 0).show();

			if (sender.progressDialog != null
					&& sender.progressDialog.isShowing()) {
				sender.progressDialog.dismiss();
			}

			if (sender.callback != null) {
				sender.callback.onResult(false);
			}
			break;
		default: // do nothing
		}
	}
}
