/*
 * Watches package install and removal broadcasts and, when the package is the app shown by the
 * owning AppDetailFragment, posts message 7 with the package name to that fragment's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppDetailPackageReceiver extends BroadcastReceiver {
    final AppDetailFragment owner;

    AppDetailPackageReceiver(AppDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops the 8-character "package:" scheme prefix from the data URI, leaving the bare
        // package name to compare against appPackagename.
        String packageName = intent.getDataString().substring(8);
        if (packageName.equals(owner.appInfo.appPackagename)) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                owner.handler.obtainMessage(7, packageName).sendToTarget();
            }
            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                owner.handler.obtainMessage(7, packageName).sendToTarget();
            }
        }
    }
}
