package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file that knows its version: the first time it is opened markInstalled runs, and
 * when the version asked for is higher than the one stored, onUpgrade runs; the version is then
 * stored.
 */
public abstract class PreferencesHolder {
    private static final String VERSION_KEY = "preferences_version";
    private final SharedPreferences preferences;

    public PreferencesHolder(Context context, String preferenceFileName, int version) {
        preferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        int stored = preferences.getInt(VERSION_KEY, 0);
        if (stored == 0) {
            markInstalled(preferences);
        } else if (stored < version) {
            onUpgrade(preferences, stored, version);
        }
        if (stored != version) {
            preferences.edit().putInt(VERSION_KEY, version).commit();
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public abstract void markInstalled(SharedPreferences preferences);

    public abstract void onUpgrade(SharedPreferences preferences, int oldVersion, int newVersion);
}
