// Stand-in for com.ryg.dynamicload.internal.DLPluginPackage (dynamic-load-apk): a plugin APK loaded by DLPluginManager.
package com.ryg.dynamicload.internal;

import android.content.pm.PackageInfo;

public class DLPluginPackage {
    public String packageName;
    public ClassLoader classLoader;
    public PackageInfo packageInfo;

    public DLPluginPackage(ClassLoader loader, PackageInfo packageInfo) {
        this.packageName = packageInfo.packageName;
        this.classLoader = loader;
        this.packageInfo = packageInfo;
    }
}
