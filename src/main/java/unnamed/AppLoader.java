package unnamed;

import com.ralreno.oncon.application.MyApplication;

/**
 * Loads the user's apps into the app cache that the home tab shows (AppDataLoader); forced, it
 * asks the server again instead of using the cache.
 */
public class AppLoader {

    private static AppDataLoader loader;

    /**
     * Synchronized, so two first calls cannot make two loaders; the loader is built once with the
     * application.
     */
    public static synchronized void load(boolean forceFlush) {
        if (loader == null) {
            loader = new AppDataLoader(MyApplication.getInstance());
        }
        loader.loadApps(forceFlush);
    }
}
