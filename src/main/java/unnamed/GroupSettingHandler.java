/*
 * Main-thread handler that drives the settings screen's message sync. URL replies (10000 for one
 * group, 10005 for all) start a background download thread. Download and import then report back
 * with 10001 on success or 10004 on failure. Codes 10003 and 10002 end the flow with a
 * server-message or no-network toast. Every ending state hides the progress dialog before showing
 * a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupSettingHandler extends Handler {

    final IMGroupSettingActivity activity;

    public GroupSettingHandler(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 10000:
                    String groupUrl = (String) msg.obj;
                    // Group and all syncs use different fixed file names in the same directory, so
                    // the two kinds of sync do not overwrite each other's archive.
                    String parentPath = ZipUtil.MSG_ZIP_DIR;
                    String filename = "group.zip";
                    String file = parentPath + filename;
                    final File f = new File(file);
                    new Thread(new DownloadGroupZipRunnable(this, f, groupUrl)).start();
                    break;
                case 10005:
                    String allUrl = (String) msg.obj;
                    String ParentPath = ZipUtil.MSG_ZIP_DIR;
                    String Filename = "all.zip";
                    String File = ParentPath + Filename;
                    final File files = new File(File);
                    new Thread(new DownloadAllZipRunnable(this, files, allUrl)).start();
                    break;
                case 10003:
                    activity.hideProgressDialog();
                    final String exc = (String) msg.obj;
                    // An empty server text falls back to the generic sync-failure string.
                    if (!TextUtils.isEmpty(exc)) {
                        activity.toastToMessage(exc);
                    } else {
                        activity.toastToMessage(R.string.sync_msg_fails);
                    }
                    break;
                case 10001:
                    activity.hideProgressDialog();
                    activity.toastToMessage(R.string.sync_msg_succuss);
                    // The imported map is merged into the recent-message store before listeners
                    // are notified, so their list refresh already sees the new messages.
                    HashMap<String, SIXmppMessage> myMessageMap = (HashMap<String, SIXmppMessage>) msg.obj;
                    MessageManager.getInstance().mergeRecentMessages(myMessageMap);
                    List<ActionCallback> callbacks = (List<ActionCallback>) MyApplication.getInstance().getListeners(
                            "LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG");
                    if (callbacks != null && callbacks.size() > 0) {
                        // Listeners are copied first, so one that unregisters during onAction does
                        // not upset the loop. Each call has its own try, so one throwing listener
                        // does not stop the rest.
                        List<ActionCallback> cpList = new ArrayList<ActionCallback>();
                        cpList.addAll(callbacks);
                        for (int i = 0; i < cpList.size(); i++) {
                            try {
                                ActionCallback callback = cpList.get(i);
                                callback.onAction();
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                case 10004:
                    activity.hideProgressDialog();
                    activity.toastToMessage(R.string.sync_msg_fails);
                    break;
                case 10002:
                    activity.hideProgressDialog();
                    activity.toastToMessage(R.string.sync_msg_no_network);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
