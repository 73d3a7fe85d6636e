package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.oncon.application.MyApplication;

/**
 * Remembers the guides: whether the user guide is on (guide mode), the version it was last shown
 * for, and whether the one-time hint of the department screen is still due.
 */
public class GuideStateManager {

    private static GuideStateManager instance;
    private final SharedPreferences sp;

    private GuideStateManager(Context context) {
        sp = context.getSharedPreferences("guide_state", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot build two instances; the application context is used, so
     * no screen is held.
     */
    public static synchronized GuideStateManager getInstance() {
        if (instance == null) {
            instance = new GuideStateManager(MyApplication.getInstance());
        }
        return instance;
    }

    public boolean isGuideMode() {
        return sp.getBoolean("guide_mode", false);
    }

    public void setGuideMode(boolean guideMode) {
        // commit() writes synchronously, so the value is stored before this returns.
        sp.edit().putBoolean("guide_mode", guideMode).commit();
    }

    /**
     * Records the version now running. The first start after an update (a different version was
     * recorded before) turns guide mode on, so the guide shows what is new; a first install does not.
     */
    public void checkVersion(String versionName) {
        String last = sp.getString("guide_version", "");
        // A null version changes nothing, not even the record.
        if (versionName == null || versionName.equals(last)) {
            return;
        }
        if (last.length() > 0) {
            setGuideMode(true);
        }
        sp.edit().putString("guide_version", versionName).commit();
    }

    public boolean shouldShowDepartmentGuide() {
        // True until cleared, so the department hint shows once on a fresh install.
        return sp.getBoolean("department_guide", true);
    }

    public void setShowDepartmentGuide(boolean show) {
        sp.edit().putBoolean("department_guide", show).commit();
    }
}
