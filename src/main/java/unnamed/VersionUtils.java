/*
 * Compares the device SDK level, read once at class load, with a given level.
 */
package unnamed;

import android.os.Build;

class VersionUtils {
    // 当前系统SDK版本
    private static final int sdkInt = Build.VERSION.SDK_INT;

    public static final boolean isAtLeast(int api) {
        return sdkInt >= api;
    }
}
