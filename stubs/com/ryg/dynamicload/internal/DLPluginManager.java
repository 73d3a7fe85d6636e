// Stand-in for com.ryg.dynamicload.internal.DLPluginManager (dynamic-load-apk): loads plugin APKs (their package
// info from the archive, their classes through a DexClassLoader) and starts a plugin activity that can be loaded.
package com.ryg.dynamicload.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;

public class DLPluginManager {
    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_CLASS = 2;
    public static final int START_RESULT_TYPE_ERROR = 3;

    private static DLPluginManager instance;

    private final Context context;
    private final HashMap<String, DLPluginPackage> packages = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /** Reads the APK at dexPath; null when it is no readable package. */
    public synchronized DLPluginPackage loadApk(String dexPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(dexPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (info == null) {
            return null;
        }
        DLPluginPackage pkg = packages.get(info.packageName);
        if (pkg == null) {
            File dexOut = context.getDir("dex", Context.MODE_PRIVATE);
            ClassLoader loader = new DexClassLoader(dexPath, dexOut.getAbsolutePath(), null, context.getClassLoader());
            pkg = new DLPluginPackage(loader, info);
            packages.put(info.packageName, pkg);
        }
        return pkg;
    }

    public synchronized DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    public int startPluginActivity(Context context, DLIntent dlIntent) {
        DLPluginPackage pkg = getPackage(dlIntent.getPluginPackage());
        if (pkg == null) {
            return START_RESULT_NO_PKG;
        }
        Class<?> clazz;
        try {
            clazz = pkg.classLoader.loadClass(dlIntent.getPluginClass());
        } catch (ClassNotFoundException | LinkageError e) {
            return START_RESULT_NO_CLASS;
        }
        // Any Activity is accepted and started as itself. Dynamic-load-apk instead requires its
        // plugin base activity, and it starts a proxy activity that names the plugin class in the
        // extras.
        if (!Activity.class.isAssignableFrom(clazz)) {
            return START_RESULT_TYPE_ERROR;
        }
        Intent intent = new Intent(dlIntent);
        intent.setClassName(context, clazz.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return START_RESULT_SUCCESS;
    }
}
