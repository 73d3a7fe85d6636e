// Stand-in for com.taobao.weex.WXEnvironment (Weex): the engine's debug switches.
package com.taobao.weex;

public class WXEnvironment {
    public static boolean sDebugLog;
    private static boolean apkDebugable;

    public static void setOpenDebugLog(boolean open) {
        sDebugLog = open;
    }

    public static void setApkDebugable(boolean debugable) {
        apkDebugable = debugable;
    }
}
