package unnamed;

import com.ralreno.oncon.application.MyApplication;

/**
 * 防止连续点击；取应用的字符串
 */
public class ClickGuard {

    /** 两次点击的最小间隔（毫秒） */
    private static final long MIN_INTERVAL = 800;

    /**
     * One time is shared by the whole app, so an accepted tap anywhere blocks taps on every view
     * for 800 ms.
     */
    private static long lastClickTime;

    /** 距上次点击不到 800 毫秒时返回 true */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        // A rejected tap leaves the time unchanged, so the window counts from the last accepted
        // tap.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static String getString(int resId) {
        return MyApplication.getInstance().getString(resId);
    }
}
