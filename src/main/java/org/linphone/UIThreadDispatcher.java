package org.linphone;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread; the SIP core is iterated there.
 */
public class UIThreadDispatcher {
    /**
     * Bound to the main looper at class load, so dispatch works from any thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void dispatch(Runnable r) {
        handler.post(r);
    }
}
