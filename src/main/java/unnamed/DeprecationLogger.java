/*
 * Logs a warning, under the PullToRefresh tag, naming a deprecated attribute and its replacement.
 */
package unnamed;

import android.util.Log;

public class DeprecationLogger {

	public static void warnDeprecated(String oldAttr, String newAttr) {
		Log.w("PullToRefresh", "You're using the deprecated "
				+ oldAttr + " attr, please switch over to " + newAttr);
	}

}
