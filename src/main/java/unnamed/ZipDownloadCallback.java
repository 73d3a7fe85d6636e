/*
 * Import outcome callback for the downloaded zip: success sends SYNC_MSG_OK to the activity's UI
 * handler with the message map as obj, and both an error and an empty import send SYNC_MSG_FAILED.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.HashMap;

class ZipDownloadCallback implements OfflineMessageImporter.ImportCallback {

	ZipDownloadCallback(ZipDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void onSuccess(HashMap<String, SIXmppMessage> messages) {
        Message msg = new Message();
        msg.what = SYNC_MSG_OK;
        msg.obj = messages;
        PersonalContactSettingActivity.getUiHandler(task.handler.activity).sendMessage(msg);
	}

	@Override
	public void onError() {
        PersonalContactSettingActivity.getUiHandler(task.handler.activity).sendEmptyMessage(SYNC_MSG_FAILED);
	}

	@Override
	public void onEmpty() {
        PersonalContactSettingActivity.getUiHandler(task.handler.activity).sendEmptyMessage(SYNC_MSG_FAILED);
	}

    /**
     * These values must equal SyncResultHandler's codes of the same names, or its switch will not
     * match them.
     */
    private final static int SYNC_MSG_OK = 10001;
    private final static int SYNC_MSG_FAILED = 10004;
	
    final ZipDownloadTask task;
}
