package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.AppCenterNewActivity;

/**
 * Turns package add and remove broadcasts into the app centre's messages 7 (added) and 6
 * (removed), each carrying the package name, so the installed packages are read again.
 */
public class AppCenterPackageReceiver extends BroadcastReceiver {
    final AppCenterNewActivity activity;

    public AppCenterPackageReceiver(AppCenterNewActivity activity) {
        this.activity = activity;
    }

    /**
     * A broadcast without data throws here. "package:com.a" gives "com.a", since 8 is the length
     * of "package:".
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // strip the "package:" prefix of the data URI
        String packageName = intent.getDataString().substring(8);
        // The two checks are independent, and at most one matches the action. Both post to the
        // handler of this receiver's activity.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            AppCenterNewActivity.getUiHandler(activity).obtainMessage(7, packageName).sendToTarget();
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            AppCenterNewActivity.getUiHandler(activity).obtainMessage(6, packageName).sendToTarget();
        }
    }
}
