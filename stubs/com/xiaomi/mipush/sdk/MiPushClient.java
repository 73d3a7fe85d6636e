// Stand-in for com.xiaomi.mipush.sdk.MiPushClient (Xiaomi push): no MiPush service on this host: registering keeps the app id and key but no registration id is ever issued.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private static String appId;
    private static String appKey;

    private MiPushClient() {
    }

    /** Keeps the ids; the register result would come to the receiver, and none ever does. */
    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void unregisterPush(Context context) {
        appId = null;
        appKey = null;
    }
}
