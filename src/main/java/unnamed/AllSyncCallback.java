/*
 * Passes the result of importing the all-conversations archive to the settings screen's message
 * handler. A successful import posts code 10001 with the imported message map. An import error and
 * an empty result both post 10004, which that handler shows as a sync failure.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

import java.util.HashMap;

class AllSyncCallback implements OfflineMessageImporter.ImportCallback {

    final DownloadAllZipRunnable task;

    AllSyncCallback(DownloadAllZipRunnable task) {
        this.task = task;
    }

    @Override
    public void onSuccess(HashMap<String, SIXmppMessage> messages) {
        Message msg = Message.obtain();
        msg.what = 10001;
        msg.obj = messages;
        IMGroupSettingActivity.getMessageHandler(task.handler.activity).sendMessage(msg);
    }

    @Override
    public void onError() {
        IMGroupSettingActivity.getMessageHandler(task.handler.activity).sendEmptyMessage(10004);
    }

    @Override
    public void onEmpty() {
        IMGroupSettingActivity.getMessageHandler(task.handler.activity).sendEmptyMessage(10004);
    }

}
