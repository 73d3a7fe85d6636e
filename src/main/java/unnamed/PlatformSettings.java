package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.oncon.application.MyApplication;

/**
 * The settings of the enterprise platform the account belongs to (its id is stored in the
 * preferences; "9999" is no platform). The platform's own label texts live in the preferences
 * "label_config" (read by {@link LabelConfig}); they belong to one platform, whose id is kept there
 * under "platform_id".
 */
public class PlatformSettings {

    private static final String KEY_PLATFORM = "platform_id";

    /**
     * Makes the label texts those of the stored platform: labels kept for another platform are
     * dropped, and the store is marked as the current platform's.
     */
    public static void apply() {
        MyApplication app = MyApplication.getInstance();
        String platformId = app.preferences.getPlatformId();
        SharedPreferences labels = app.getSharedPreferences("label_config", Context.MODE_PRIVATE);
        String owner = labels.getString(KEY_PLATFORM, null);
        // A null platform id leaves the labels alone, and a store with no owner counts as another
        // platform's.
        if (platformId != null && !platformId.equals(owner)) {
            // Clearing and re-marking happen in one edit, written asynchronously.
            labels.edit().clear().putString(KEY_PLATFORM, platformId).apply();
        }
    }
}
