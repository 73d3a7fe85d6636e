/*
 * Sends an SMS to a list of numbers off the main thread. It shows a progress dialog while
 * SmsSendTask works and leaves SmsResultHandler to hide the dialog and call callback.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.ralreno.oncon.R;

import java.util.ArrayList;

/**
 * sms sender wrapper
 */
public class SmsSender extends BaseAppHelper {

	public SendCallback callback;
	public LoadingDialog progressDialog;

	public SmsSender(Context ctx) {
		super(ctx);

		progressDialog = new LoadingDialog(ctx);
	}

	Handler handler = new SmsResultHandler(this);

	@Override
	public void initStore() {
	}

	@Override
	public void afterInit() {
	}

	/**
	 * send sms, show result in toast message
	 */
	public void sendSms(ArrayList<String> to, String body) {
		// The dialog is shown only if it is not already visible, but each call still starts its
		// own sending thread.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(context.getString(R.string.send));
			progressDialog.show();
		}

		Runnable send = new SmsSendTask(this, to, body);
		Thread th = new Thread(send);
		th.start();
	}


	public interface SendCallback {
		public void onResult(boolean success);
	}
}
