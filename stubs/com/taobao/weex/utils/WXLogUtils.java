// Stand-in for com.taobao.weex.utils.WXLogUtils (Weex): logs through android.util.Log and hands each line to the watchers set.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    private static final String TAG = "weex";

    public interface LogWatcher {
        void onLog(String level, String tag, String msg);
    }

    public interface JsLogWatcher {
        void onJsLog(int type, String message);
    }

    private static LogWatcher logWatcher;
    private static JsLogWatcher jsLogWatcher;

    public static void setLogWatcher(LogWatcher watcher) {
        logWatcher = watcher;
    }

    public static void setJsLogWatcher(JsLogWatcher watcher) {
        // Never called in this stub; Weex hands this watcher the page scripts' logs.
        jsLogWatcher = watcher;
    }

    public static void e(String prefix, Throwable e) {
        String msg = prefix + Log.getStackTraceString(e);
        Log.e(TAG, msg);
        if (logWatcher != null) {
            logWatcher.onLog("error", TAG, msg);
        }
    }

    public static void eTag(String tag, Throwable e) {
        String msg = Log.getStackTraceString(e);
        Log.e(tag, msg);
        if (logWatcher != null) {
            logWatcher.onLog("error", tag, msg);
        }
    }
}
