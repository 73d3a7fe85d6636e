/*
 * Forwards the result of a one-to-one archive import to the settings screen's handler: success
 * posts code 10001 with the imported message map, and both an error and an empty archive post code
 * 10004 as a failure.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMP2PSettingActivity;

import java.util.HashMap;

class P2pSyncCallback implements OfflineMessageImporter.ImportCallback {
	final P2pZipDownloadTask task;
	P2pSyncCallback(P2pZipDownloadTask task) {
		this.task = task;
	}
	@Override
	public void onSuccess(HashMap<String, SIXmppMessage> message) {
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = message;
		IMP2PSettingActivity.getHandler(task.handler.activity).sendMessage(msg);
	}

	@Override
	public void onError() {
		IMP2PSettingActivity.getHandler(task.handler.activity).sendEmptyMessage(10004);
	}

	@Override
	public void onEmpty() {
		IMP2PSettingActivity.getHandler(task.handler.activity).sendEmptyMessage(10004);
	}
}
