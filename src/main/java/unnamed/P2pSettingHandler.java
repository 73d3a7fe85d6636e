/*
 * Drives the message-sync flow on the settings screen by message code. Codes 10000 and 10005 carry
 * a download URL and start a worker that fetches a one-to-one or full archive to a fixed file
 * under the zip directory; those workers and the query task then post one of the end codes. Code
 * 10001 merges the imported messages and notifies sync listeners, while 10002, 10003 and 10004
 * report no network, a server message or a generic failure; every end code hides the progress
 * dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMP2PSettingActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class P2pSettingHandler extends Handler {
	final IMP2PSettingActivity activity;
	public P2pSettingHandler(IMP2PSettingActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			final String p2pUrl = (String) msg.obj;
			String p2pPath = ZipUtil.MSG_ZIP_DIR + "p2p" + ".zip";
			final File p2pfile = new File(p2pPath);
			new Thread(new P2pZipDownloadTask(this, p2pfile, p2pUrl)).start();
			break;
		case 10004:
			activity.hideProgressDialog();
			activity.toastToMessage(R.string.sync_msg_fails);
			break;
		case 10002:
			activity.hideProgressDialog();
			activity.toastToMessage(R.string.sync_msg_no_network);
			break;
		case 10001:
			activity.hideProgressDialog();
			activity.toastToMessage(R.string.sync_msg_succuss);
			HashMap<String, SIXmppMessage> result = (HashMap<String, SIXmppMessage>) msg.obj;
			MessageManager.getInstance().mergeRecentMessages(result);
			/*
			 * 更新消息页面
			 */
			MyApplication application = MyApplication.getInstance();
			// Listeners are copied before the loop so one that changes the registered list while
			// running does not shift or skip the others; an exception from a listener is swallowed
			// so the rest still run.
			List<ActionCallback> list = application.getListeners("LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG");
			if (list != null && list.size() > 0) {
				List<ActionCallback> templist = new ArrayList<ActionCallback>();
				templist.addAll(list);
				for (int i=0; i<templist.size(); ++i) {
					try {
						templist.get(i).onAction();
					} catch (Exception e) {
						
					}
				}
			}
			
			break;
		case 10003:
			activity.hideProgressDialog();
			String failInfo = (String) msg.obj;
			// An empty or null server message falls back to the generic failure text.
			if (!TextUtils.isEmpty(failInfo)) {
				activity.toastToMessage(failInfo);
			} else {
				activity.toastToMessage(R.string.sync_msg_fails);
			}
			break;
		case 10005:
			final String allUrl = (String) msg.obj;
			String allPath = ZipUtil.MSG_ZIP_DIR+ "all" + ".zip";
			final File allfile = new File(allPath);
			new Thread(new AllZipDownloadTask(this, allfile, allUrl)).start();
			break;
		default:
			break;
		}
	}
}
