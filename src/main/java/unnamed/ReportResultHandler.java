/*
 * Shows a toast for a report result posted with what 1. Any other what, and a null result, show
 * nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralreno.oncon.R;

class ReportResultHandler extends Handler{
	final ShareManager shareManager;
	
	ReportResultHandler(ShareManager shareManager) {
		// The no-argument Handler constructor binds to the looper of the creating thread, so
		// messages are handled on the thread that built ShareManager.
		super();
		this.shareManager = shareManager;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			ApiResult result = (ApiResult) msg.obj;

			String message = null;
			if (result != null) {
				// An empty status means failure and "0" means success. Any other status shows the
				// server message, or the failure text when that message is empty. The success and
				// failure texts are report_this_content joined with fail or success.
				if(TextUtils.isEmpty(result.getStatus())){
					message = shareManager.activity.getString(R.string.report_this_content) + shareManager.activity.getString(R.string.fail);
				}else if(result.getStatus().equals("0")){
					message = shareManager.activity.getString(R.string.report_this_content) + shareManager.activity.getString(R.string.success);
				}else{
					if (!TextUtils.isEmpty(result.getMessage())) {
						message = result.getMessage();
					} else {
						message = shareManager.activity.getString(R.string.report_this_content) + shareManager.activity.getString(R.string.fail);
					}
				}

				Toast.makeText(shareManager.activity, message, Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}
}
