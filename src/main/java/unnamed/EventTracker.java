package unnamed;

import android.content.Context;

/**
 * 使用统计（与 Analytics 相同）
 */
public class EventTracker extends Analytics {

    /** 进入页面 */
    public static void setCurrentPage(Object pageId) {
        // Only passes pageId on to Analytics.trackPage.
        trackPage(pageId);
    }

    public static void track(Context context, Object eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }
}
