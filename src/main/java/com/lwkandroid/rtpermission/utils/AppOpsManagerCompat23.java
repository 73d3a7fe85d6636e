/*
 * Static helpers that fetch AppOpsManager from the given context on each call and pass app-op
 * noting and permission-to-op lookups to it. The class-wide NewApi suppression removes lint's
 * API-level check, so callers must do that check themselves.
 */
package com.lwkandroid.rtpermission.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;

@SuppressLint("NewApi")
public class AppOpsManagerCompat23
{
    public AppOpsManagerCompat23()
    {
    }

    public static int noteOp(Context context, String appOps, int callingUid, String callingPackage)
    {
        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
        return appOpsManager.noteOp(appOps, callingUid, callingPackage);
    }

    public static int noteProxyOp(Context context, String appOps, String callingPackage)
    {
        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
        return appOpsManager.noteProxyOp(appOps, callingPackage);
    }

    /**
     * Returns null when the permission has no matching app op.
     */
    public static String permissionToOp(String permission)
    {
        return AppOpsManager.permissionToOp(permission);
    }
}
