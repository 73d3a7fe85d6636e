// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK): the map stand-ins need no key, native library or service, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Empty here; Baidu's sets up its native map engine.
     */
    public static void initialize(Context context) {
    }
}
