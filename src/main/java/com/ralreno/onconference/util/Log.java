package com.ralreno.onconference.util;

/**
 * 会议模块的日志，交给 android.util.Log
 */
public class Log {

    /** 默认标签，可由调用方改为应用的标签 */
    public static String TAG = "onconference";

    /**
     * String.valueOf writes a null message as the text "null".
     */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
