/*
 * Forwards package install and removal broadcasts to the fragment's workHandler as messages 6 and
 * 7 with the package name. Both messages rebuild the grid from a fresh list of installed packages.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppCentreFragmentPackageReceiver extends BroadcastReceiver {
	final AppCentreFragment fragment;
	AppCentreFragmentPackageReceiver(AppCentreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Strips the 8-character "package:" prefix. For example, "package:com.example.app" becomes
		// "com.example.app".
		String packageName = intent.getDataString().substring(8);
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			fragment.workHandler.obtainMessage(6, packageName).sendToTarget();
		}
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			fragment.workHandler.obtainMessage(7, packageName).sendToTarget();
		}
	}
}
