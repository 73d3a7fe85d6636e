package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the package information of a downloaded plugin APK (its package name and activities).
 */
public class PluginPackageParser {

    /** The package of the APK at path; null when the file is no readable package. */
    public static PackageInfo parse(Context context, String path) {
        // Reads the archive without installing it; GET_ACTIVITIES fills the activities of the
        // result.
        return context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    }
}
