/*
 * Holds one process-wide ClearCacheDealer created by reflection from a class name, so a subclass
 * chosen at runtime can override dealCache; the base dealCache does nothing.
 */
package com.ralreno.core.util.js;

import android.content.Context;

/**
 * fuction: 清除缓存数据
 */

public class ClearCacheDealer {

    public static ClearCacheDealer instance;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context context;

    public static void clear() {
        instance = null;
    }

    /**
     * Only the first successful call's class name takes effect until clear(). A missing class, an
     * inaccessible constructor or a non-subclass leaves the instance null.
     */
    public static synchronized ClearCacheDealer getInstance(String className) {
        if (instance == null) {
            try {
                instance = (ClearCacheDealer) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static boolean isInit() {
        return instance != null;
    }

    /**
     * Never creates; returns null until the named overload has succeeded.
     */
    public static synchronized ClearCacheDealer getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void dealCache(){}
}
