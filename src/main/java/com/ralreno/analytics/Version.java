/*
 * Reads the device API level once at class load and compares a required level against it,
 * inclusive.
 */
package com.ralreno.analytics;

import android.os.Build;

public class Version {

    public static final int sdkVersion = Build.VERSION.SDK_INT;

	public static final boolean isAtLeast(int level) {
        return sdkVersion >= level;
    }
}
