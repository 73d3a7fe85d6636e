// Stand-in for com.coloros.mcssdk.PushManager (OPPO push): no OPPO push service on this host: push is not supported and registering answers with a failure code and no registration id.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
    /** The code every register call reports: the push service is missing (0 would mean success). */
    public static final int CODE_SERVICE_UNAVAILABLE = -1;

    private static final PushManager INSTANCE = new PushManager();

    private PushCallback pushCallback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        pushCallback = callback;
        if (callback != null) {
            // The callback runs before register returns, while OPPO's service would answer later,
            // asynchronously.
            callback.onRegister(CODE_SERVICE_UNAVAILABLE, null);
        }
    }

    public void unregister() {
        PushCallback callback = pushCallback;
        pushCallback = null;
        if (callback != null) {
            callback.onUnRegister(CODE_SERVICE_UNAVAILABLE);
        }
    }

    /** Null: no registration id is ever issued here. */
    public String getRegisterId() {
        return null;
    }
}
