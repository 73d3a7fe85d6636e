/*
 * Handles the two sync messages posted by ContactCheckCallback. Message 1 starts SyncTask on a new
 * thread with the active date. Message 2 carries {count, firstAuthKey, activeDate} and first asks
 * the user through a dialog whose three listeners either continue or end the sync.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.SynService;

public class SyncServiceHandler extends Handler {
    final SynService service;
    
    public SyncServiceHandler(SynService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                new Thread(service.new SyncTask((String) msg.obj)).start();
                break;
            case 2:
                // Showing the dialog is tried up to three times. Only if the third attempt also
                // throws is the syncing flag cleared and the service stopped.
                int retry = 3;
                String[] msgobj = (String[]) msg.obj;

                for (int i = 0; i < retry; i++) {
                    try {
                        showSyncDialog(msgobj);
                        break;
                    } catch (Exception e) {
                        if (i == retry - 1) {
                            SynService.syncing = false;
                            service.stopSelf();
                        }
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
    
    /**
     * Formats count and firstAuthKey into the prompt text and builds the dialog on the current
     * activity rather than on the service.
     */
    private void showSyncDialog(String[] msgobj) {
        new AlertDialog.Builder(
                MyApplication.getInstance().activityManager.getCurrentActivity())
                .setOnCancelListener(new SyncDialogCancelListener(this))
                .setMessage(
                        service.getString(R.string.sync_contants_memo, msgobj[0],
                                msgobj[1])).setPositiveButton(R.string.confirm,
                        new SyncDialogPositiveListener(this, msgobj))
                .setNegativeButton(R.string.cancel, new SyncDialogNegativeListener(this)).show();
    }
}
