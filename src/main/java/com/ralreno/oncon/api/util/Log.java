/*
 * Wraps android.util.Log and drops any message whose level is below LOG_LEVEL, using the
 * platform's numbering from 2 (verbose) to 6 (error).
 */
package com.ralreno.oncon.api.util;

public class Log {
    
    /**
     * At 6 only the two e overloads print. Raising it to NONE (8) silences everything, and
     * lowering it to 2 lets every level through.
     */
    public static int LOG_LEVEL = 6;
    public static final int NONE= 8;
    
    public static void v(String TAG, String msg) {
        if (LOG_LEVEL <= 2)
            android.util.Log.v(TAG, msg);
    }
    public static void d(String TAG, String msg) {
        if (LOG_LEVEL <= 3)
            android.util.Log.d(TAG, msg);
    }
    public static void i(String TAG, String msg) {
        if (LOG_LEVEL <= 4)
            android.util.Log.i(TAG, msg);
    }
    public static void w(String TAG, String msg) {
        if (LOG_LEVEL <= 5)
            android.util.Log.w(TAG, msg);
    }
    public static void e(String TAG, String msg) {
        if (LOG_LEVEL <= 6)
            android.util.Log.e(TAG, msg);
    }
    public static void e(String TAG, String msg, Exception e) {
        if (LOG_LEVEL <= 6)
            android.util.Log.e(TAG, msg, e);
    }
    
    
}
