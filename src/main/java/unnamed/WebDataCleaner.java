package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * Clears what web pages stored (cookies, local storage, web databases) and writes the cookie
 * store back to disk.
 */
public class WebDataCleaner {

    public static void clearData() {
        // With a null callback, the removal runs without reporting when it is done.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * The context is not used. flush writes the in-memory cookies to disk.
     */
    public static void syncData(Context context) {
        CookieManager.getInstance().flush();
    }
}
