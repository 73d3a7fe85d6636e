// Stand-in for com.vivo.push.PushClient (vivo push): no vivo push service on this host: not supported, no registration id, and turning push on or off answers with a failure code.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The state every turnOnPush/turnOffPush call reports: the push service is missing (0 would mean success). */
    public static final int STATE_SERVICE_UNAVAILABLE = 101;

    private static PushClient instance;

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context != null ? context.getApplicationContext() : null);
        }
        return instance;
    }

    /**
     * Only sets a flag, unlike the vivo SDK, which starts its push service here.
     */
    public void initialize() {
        initialized = true;
    }

    public boolean isSupport() {
        return false;
    }

    /** Null: no registration id is ever issued here. */
    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_SERVICE_UNAVAILABLE);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_SERVICE_UNAVAILABLE);
        }
    }
}
