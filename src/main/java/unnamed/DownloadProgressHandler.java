package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralreno.oncon.R;

import java.io.File;

/**
 * Shows the package download in the notification and opens the installer when it is done.
 */
class DownloadProgressHandler extends Handler {
    final AppUpdateManager manager;

    DownloadProgressHandler(AppUpdateManager manager) {
        // Bound to the main looper, so notifications and the installer run on the UI thread from
        // any posting thread.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // For message 1 obj must be a Double; the notification shows it rounded, so 42.6
            // becomes 43%.
            manager.progress = (Double) msg.obj;
            manager.showDownloadNotification(manager.context.getString(R.string.moreapp_downloading)
                    + " " + (int) Math.round(manager.progress) + "%");
            break;
        case 2:
            // Progress is set to 100 before the installer opens the file at the path in obj.
            manager.progress = 100;
            manager.cancelDownloadNotification();
            manager.installApk(new File((String) msg.obj));
            break;
        // On failure the notification is removed and a toast alert is broadcast instead.
        case 3:
            manager.cancelDownloadNotification();
            Intent updateIntent = new Intent("com.ralreno.rhtx.action.APPUPDATE");
            updateIntent.putExtra("ALERTTYPE", "toast");
            updateIntent.putExtra("UPDATE_CONTENT", manager.context.getString(R.string.update_networktimeout));
            BroadcastHelper.send(manager.context, updateIntent);
            break;
        }
    }
}
