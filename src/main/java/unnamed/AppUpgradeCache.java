package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when the user was last asked to upgrade an app: per app id, the version offered and
 * the time of the prompt.
 */
public class AppUpgradeCache {
    private static AppUpgradeCache instance;
    private final SharedPreferences prefs;

    private AppUpgradeCache(Context context) {
        // Built with the context of the first getInstance call; later contexts are ignored.
        prefs = context.getSharedPreferences("app_upgrade", Context.MODE_PRIVATE);
    }

    public static synchronized AppUpgradeCache getInstance(Context context) {
        if (instance == null) {
            instance = new AppUpgradeCache(context);
        }
        return instance;
    }

    public void record(AppInfo appInfo, long time) {
        // Keys are the app id plus "_version" and "_time"; a new record for the same app
        // overwrites the last.
        prefs.edit().putString(appInfo.appId + "_version", appInfo.version)
                .putLong(appInfo.appId + "_time", time).apply();
    }
}
