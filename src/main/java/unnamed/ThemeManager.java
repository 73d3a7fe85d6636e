package unnamed;

import android.graphics.drawable.Drawable;

import com.ralreno.oncon.application.MyApplication;

/** Pictures of the app's look (the title bar's background …), from the app's resources. */
public class ThemeManager {

    private static ThemeManager instance;

    /**
     * Created on first use. Synchronized so that every thread gets the same instance.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public Drawable getDrawable(int resId) {
        // Resolves the drawable against the application's theme.
        return MyApplication.getInstance().getResources().getDrawable(resId, MyApplication.getInstance().getTheme());
    }
}
