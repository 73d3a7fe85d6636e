package unnamed;

import android.content.Context;

import com.ralreno.oncon.application.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Brings the app centre's stored data up to date from the business API, on the calling thread: the
 * user's apps by category (OrderAppHandler), the app classes, the user's companies
 * (OrgCacheHelper); syncAll starts all of them in the background.
 */
public class AppSyncHelper {

    /** Stored apps younger than this are kept unless the sync is forced. */
    private static final long APPS_FRESH_MILLIS = 24L * 60 * 60 * 1000;

    public static void syncAll(Context context) {
        OrderAppHandler.startSync();
        OrgCacheHelper.startSync();
    }

    /** The user's apps by category, stored for the account (only when stale, unless forced). */
    public static void syncCategoryApps(String account, boolean force) {
        // A forced sync skips the freshness check entirely.
        if (!force && isFresh(new AppCacheDao(account).getCategoryTime())) {
            return;
        }
        OrderAppHandler.syncPictureData(account, AccountManager.getInstance().getUserCode(),
                MyApplication.getInstance().session.getSessionId(),
                MyApplication.getInstance().session.getCompanyId());
    }

    /** The app classes, stored for the account. */
    public static void syncClasses(String account) {
        OrderAppHandler.syncCategories(account);
    }

    /**
     * The companies of the signed-in user (the number and session given are those of the user;
     * the list is always fetched whole).
     */
    public static void syncCompanyInfo(String mobile, String token, String type, String timestamp) {
        OrgCacheHelper.syncCompanyList();
    }

    /**
     * An empty or unparsable time counts as stale. Example: stored 23 hours ago is fresh, 25 hours
     * ago is stale.
     */
    private static boolean isFresh(String time) {
        if (StringUtils2.isEmpty(time)) {
            return false;
        }
        try {
            // Parsed in the device's default time zone; a time in the future gives a negative age
            // and counts as fresh.
            long stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            return System.currentTimeMillis() - stored <= APPS_FRESH_MILLIS;
        } catch (ParseException e) {
            return false;
        }
    }
}
