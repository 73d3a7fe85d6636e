/*
 * Asks the server, on a worker thread, for the full message archive and turns the reply into a
 * handler code: status "0" with a non-empty URL posts 10005 to start the download, status "1"
 * posts 10003 with the server's message, and anything else, including an empty URL or no reply,
 * posts 10004.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.app.im.ui.IMP2PSettingActivity;

public class P2pSettingQueryTask implements Runnable {
	final IMP2PSettingActivity activity;
	public P2pSettingQueryTask(IMP2PSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		ApiResult apiResult = new ApiResult();
		apiResult = IMP2PSettingActivity.getChatHelper(activity).requestAllMessageZip("", "");
		if (apiResult != null) {
			// A status other than "0" or "1" sends 10004, like a failure, so the progress dialog closes.
			if (apiResult.getStatus().equals("0")) {
				String retObj = (String) apiResult.getData();
				// An empty URL under a success status still counts as failure, since there is
				// nothing to download.
				if (!TextUtils.isEmpty(retObj)) {
					Message msg = new Message();
					msg.what = 10005;
					msg.obj = retObj;
					IMP2PSettingActivity.getHandler(activity).sendMessage(msg);
				} else {
					IMP2PSettingActivity.getHandler(activity).sendEmptyMessage(
							10004);
				}
			} else if (apiResult.getStatus().equals("1")) {
				String failInfo = apiResult.getMessage();
				Message msg = new Message();
				msg.what = 10003;
				msg.obj = failInfo;
				IMP2PSettingActivity.getHandler(activity).sendMessage(msg);
			} else {
				IMP2PSettingActivity.getHandler(activity).sendEmptyMessage(10004);
			}
		} else {
			IMP2PSettingActivity.getHandler(activity).sendEmptyMessage(10004);
		}
	}
}
