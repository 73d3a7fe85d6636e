package com.lwkandroid.rtpermission.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * 运行时权限的检查
 */
public class RTUtils {

    /** 权限已授予，且（API 23 起）对应的 AppOps 未被禁止 */
    public static boolean hasPermission(Context context, String permission) {
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String op = AppOpsManagerCompat23.permissionToOp(permission);
            if (op != null) {
                try {
                    return AppOpsManagerCompat23.noteProxyOp(context, op, context.getPackageName())
                            == android.app.AppOpsManager.MODE_ALLOWED;
                } catch (SecurityException e) {
                    return true;
                }
            }
        }
        return true;
    }
}
