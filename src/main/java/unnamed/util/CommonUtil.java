package unnamed.util;

import android.app.Activity;
import android.content.Context;

import unnamed.Analytics;
import unnamed.BroadcastHelper;
import unnamed.StringUtils2;

/**
 * Small helpers of the app centre screen: strings, the back key, analytics, and whether the screen
 * must reload its data when it comes back.
 */
public class CommonUtil {

    /**
     * volatile so a value set on one thread is seen by the next reader on any other, without
     * locking.
     */
    private static volatile boolean needRefresh;

    public static boolean isEmpty(String s) {
        return StringUtils2.isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return StringUtils2.nullToEmpty(s);
    }

    /** Back key: the app goes to the background and the home screen shows. */
    public static void backToHome(Activity activity) {
        BroadcastHelper.backToHome(activity);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        // Each event carries exactly one key and value pair.
        Analytics.onEvent(context, eventId, key, value);
    }

    /** A page was entered. */
    public static void recordEntry(String pageId) {
        // pageId is passed on unchecked.
        Analytics.onPage(pageId);
    }

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }
}
