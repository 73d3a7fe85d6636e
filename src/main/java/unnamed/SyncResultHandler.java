/*
 * Turns message-sync outcomes into UI updates for the activity. Its what codes match the values
 * sent by FetchContactsTask and ZipDownloadCallback. A key-arrived message starts a
 * ZipDownloadTask on a new thread. Every other handled case hides the progress dialog and shows a
 * toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import java.io.File;
import java.util.HashMap;

public class SyncResultHandler extends Handler {
	public SyncResultHandler(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case SYNC_MSG_OK: {
                activity.hideProgressDialog();
                activity.toastToMessage(R.string.sync_msg_succuss);
                // obj must be the HashMap of messages, which is merged into the recent messages
                // after the toast.
                HashMap<String, SIXmppMessage> messages = (HashMap<String, SIXmppMessage>) msg.obj;
                MessageManager.getInstance().mergeRecentMessages(messages);
                break;
            }
            
            case SYNC_MSG_NO_DATA:
                activity.hideProgressDialog();
                activity.toastToMessage(R.string.sync_msg_no_network);
                break;
                
            case SYNC_MSG_NO_KEY: {
                activity.hideProgressDialog();
                String message = (String) msg.obj;
                // A null or empty server message falls back to the generic sync-failure text.
                if(!TextUtils.isEmpty(message)){
                    activity.toastToMessage(message);
                }else{
                    activity.toastToMessage(
                            R.string.sync_msg_fails);
                }
                break;
            }
            
            case SYNC_MSG_FAILED:
                activity.hideProgressDialog();
                activity.toastToMessage(R.string.sync_msg_fails);
                break;
                
            // The progress dialog is left showing here, so it stays up while the key is downloaded
            // as a URL into the fixed file all.zip under ZipUtil.MSG_ZIP_DIR.
            case DOWNLOAD_ZIP_FILE:              
                String key = (String) msg.obj;
                String zipPath = ZipUtil.MSG_ZIP_DIR + "all.zip";
                File zipTargetFile = new File(zipPath);
                new Thread(new ZipDownloadTask(this, zipTargetFile, key)).start();
                break;
                
            default:
                break;
        }
    }

    private final static int SYNC_MSG_OK = 10001;
    private final static int SYNC_MSG_NO_DATA = 10002;
    private final static int SYNC_MSG_NO_KEY = 10003;
    private final static int SYNC_MSG_FAILED = 10004;
    private final static int DOWNLOAD_ZIP_FILE = 10005;

    final PersonalContactSettingActivity activity;
}
