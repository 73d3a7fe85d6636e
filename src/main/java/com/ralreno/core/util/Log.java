package com.ralreno.core.util;

import java.util.Arrays;

/**
 * 应用的日志工具，交给 android.util.Log。
 * 只给出消息时用默认标签。
 */
public class Log {

    public static final String TAG = "oncon";

    private static String str(Object msg) {
        return String.valueOf(msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, str(msg));
    }

    public static void e(Throwable tr) {
        android.util.Log.e(TAG, str(tr.getMessage()), tr);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, str(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, str(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, str(msg), tr);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, str(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, str(msg));
    }

    public static void debug(String msg) {
        android.util.Log.d(TAG, str(msg));
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, str(msg));
    }

    public static void debug(Object... msgs) {
        android.util.Log.d(TAG, Arrays.toString(msgs));
    }

    public static void debugObjects(String tag, Object... objs) {
        android.util.Log.d(tag == null || tag.length() == 0 ? TAG : tag, Arrays.toString(objs));
    }

    public static void error(Throwable tr) {
        android.util.Log.e(TAG, str(tr.getMessage()), tr);
    }

    public static void error(String msg, Throwable tr) {
        android.util.Log.e(TAG, str(msg), tr);
    }

    public static void error(String tag, Object msg) {
        android.util.Log.e(tag, str(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, str(msg), tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void exception(Throwable tr) {
        android.util.Log.e(TAG, str(tr.getMessage()), tr);
    }

    public static void info(String msg) {
        android.util.Log.i(TAG, str(msg));
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(tag, str(msg));
    }

    public static void log(String tag, String msg) {
        android.util.Log.d(tag, str(msg));
    }

    public static void logException(Throwable tr) {
        android.util.Log.e(TAG, str(tr.getMessage()), tr);
    }

    public static void logMessage(String msg) {
        android.util.Log.d(TAG, str(msg));
    }

    public static void logMessage(String tag, String msg) {
        android.util.Log.d(tag, str(msg));
    }

    public static void logStackTrace(Throwable tr) {
        android.util.Log.e(TAG, str(tr.getMessage()), tr);
    }

    public static void logThrowable(Throwable tr) {
        android.util.Log.e(TAG, str(tr.getMessage()), tr);
    }

    public static void print(String msg) {
        android.util.Log.i(TAG, str(msg));
    }

    public static void printStackTrace(Throwable tr) {
        android.util.Log.e(TAG, str(tr.getMessage()), tr);
    }

    public static void trace(String msg) {
        android.util.Log.v(TAG, str(msg));
    }

    public static void verbose(String msg) {
        android.util.Log.v(TAG, str(msg));
    }

    public static void verbose(String tag, String msg) {
        android.util.Log.v(tag, str(msg));
    }

    public static void warn(String tag, String msg) {
        android.util.Log.w(tag == null ? TAG : tag, msg == null ? "" : msg);
    }

    public static void warn(String msg) {
        android.util.Log.w(TAG, str(msg));
    }
}
